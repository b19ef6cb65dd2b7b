/*
 * Forwards each click that the DebouncingOnClickListener base passes on through doClick to the
 * onClickScanQrCode of the fragment captured at construction, ignoring which view was clicked.
 */
package flipboard.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click handler for the scan button.
 */
class FlipboardAuthenticatorFragment$$ViewInjector$1 extends DebouncingOnClickListener {
  final FlipboardAuthenticatorFragment$$ViewInjector injector;
  final FlipboardAuthenticatorFragment fragment;

  FlipboardAuthenticatorFragment$$ViewInjector$1(FlipboardAuthenticatorFragment$$ViewInjector injector, FlipboardAuthenticatorFragment fragment) {
    this.injector = injector;
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view)
  {
    this.fragment.onClickScanQrCode();
  }
}
