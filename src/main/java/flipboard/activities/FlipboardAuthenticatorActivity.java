package flipboard.activities;

import android.os.Bundle;

/**
 * Opens the authorize links (scheme "flipboard", host "authorize") in FlipboardAuthenticatorFragment
 * when authorization code capture is enabled; otherwise it closes at once.
 */
public class FlipboardAuthenticatorActivity extends FlipboardActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!FlipboardAuthenticatorFragment.isAuthorizationCodeCaptureEnabled()) {
            finish();
        } else if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, FlipboardAuthenticatorFragment.newInstance(getIntent().getData())).commit();
        }
    }
}
