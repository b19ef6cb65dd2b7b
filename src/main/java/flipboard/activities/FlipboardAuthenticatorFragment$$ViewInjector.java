/*
 * Binds the view with id auth_capture_fab_scan to the fragment's onClickScanQrCode through a click
 * listener; findRequiredView fails if the view is missing, and reset does nothing.
 */
package flipboard.activities;

import android.view.View;

import butterknife.ButterKnife;

import flipboard.app.R;

public class FlipboardAuthenticatorFragment$$ViewInjector<T extends FlipboardAuthenticatorFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.auth_capture_fab_scan, "method 'onClickScanQrCode'");
        view.setOnClickListener(new FlipboardAuthenticatorFragment$$ViewInjector$1(this, target));
    }

    @Override public void reset(T target) {
    }
}
