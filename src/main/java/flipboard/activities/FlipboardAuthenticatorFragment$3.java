package flipboard.activities;

import android.content.Intent;

import com.google.zxing.integration.android.IntentIntegrator;

/**
 * Starts the scanner from the fragment, so the scan result comes back to the fragment's
 * onActivityResult.
 */
final class FlipboardAuthenticatorFragment$3 extends IntentIntegrator {
    final FlipboardAuthenticatorFragment fragment;

    FlipboardAuthenticatorFragment$3(FlipboardAuthenticatorFragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
    }

    @Override
    protected final void startActivityForResult(Intent intent, int requestCode) {
        fragment.startActivityForResult(intent, requestCode);
    }
}
