package flipboard.activities;

import android.os.Bundle;
import android.view.View;

import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.FLTextView;

/**
 * The page of one account the user has linked: its picture, the service's name and the user's
 * name there, and signing out of it. The extras name them: "account_name" (the service's name),
 * "account_image", "account_username" and "account_id" (the service id).
 */
public class ServiceSettingsActivity extends FlipboardActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_settings);
        ((FLImageView) findViewById(R.id.service_settings_image)).setImage(getIntent().getStringExtra("account_image"));
        ((FLTextView) findViewById(R.id.service_settings_name)).setText(getIntent().getStringExtra("account_name"));
        ((FLTextView) findViewById(R.id.service_settings_username)).setText(getIntent().getStringExtra("account_username"));
        findViewById(R.id.service_settings_sign_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flipboardManager.signOutOfService(getIntent().getStringExtra("account_id"));
                finish();
            }
        });
    }
}
