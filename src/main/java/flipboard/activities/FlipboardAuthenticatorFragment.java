/*
 * Fragment that sends an authorization token, taken from a URI with scheme "flipboard" and host
 * "authorize", to the server. The URI comes either from the "extra_token_uri" argument or from a
 * QR scan whose result returns in onActivityResult. An argument URI is read in onCreate and
 * handled once the view is created. handleAuthorizeUri checks the scheme, host and network, then
 * sends the token with the user's uid. The request runs on an IO thread and reports on the main
 * thread through FlipboardAuthenticatorFragment$1.
 */
package flipboard.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import flipboard.app.R;
import flipboard.gui.dialog.FLAlertDialog$Builder;
import flipboard.io.NetworkManager;
import flipboard.service.FlapClient;
import flipboard.service.FlipboardManager;
import flipboard.toolbox.JavaUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.operators.OperatorOnErrorReturn;
import rx.schedulers.Schedulers;

public class FlipboardAuthenticatorFragment extends FlipboardFragment {
    /**
     * Pending URI from the arguments; it is only non-null between onCreate and the first
     * onCreateView that handles it.
     */
    private Uri tokenUri;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        final View root = layoutInflater.inflate(R.layout.authenticator_fragment,
                container, false);
        ButterKnife.inject(this, root);
        // Clearing both the field and the arguments keeps a re-created view or fragment from
        // sending the same token again.
        if (tokenUri != null) {
            handleAuthorizeUri(getActivity(), tokenUri);
            tokenUri = null;
            getArguments().clear();
        }
        return root;
    }

    private static void handleAuthorizeUri(final Context context, final Uri authorizeUri) {
        // Example: scheme flipboard with host authorize passes, while any other scheme or host
        // shows the invalid-code alert.
        if ("flipboard".equals(authorizeUri.getScheme())
                && "authorize".equals(authorizeUri.getHost())) {
            if (!NetworkManager.instance.isConnected()) {
                new FLAlertDialog$Builder(context)
                        .titleRes(R.string.authorize_error_title)
                        .messageRes(R.string.authorize_offline_message)
                        .positiveButtonRes(R.string.ok, null)
                        .showDialog();
            } else {
                // A URI without a token query parameter yields null, which is still sent.
                final String token = authorizeUri.getQueryParameter("token");
                Observable observable = FlapClient.getNetwork()
                        .authorizeToken(
                                FlipboardManager.instance.user.uid, token)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());

                FlipboardAuthenticatorFragment$2 onFailure = new FlipboardAuthenticatorFragment$2();

                // OperatorOnErrorReturn replaces a network error with a value built by
                // FlipboardAuthenticatorFragment$2. That value reaches the same result action,
                // instead of the stream ending in an error.
                observable.lift(new OperatorOnErrorReturn(onFailure))
                        .subscribe(new FlipboardAuthenticatorFragment$1(context));
            }
        } else {
            new FLAlertDialog$Builder(context)
                    .titleRes(R.string.authorize_invalid_title)
                    .messageRes(R.string.authorize_invalid_message)
                    .positiveButtonRes(R.string.ok, null)
                    .showDialog();
        }
    }

    /**
     * Determines whether authorization code capture is enabled
     */
    public static boolean isAuthorizationCodeCaptureEnabled() {
        // True in developer mode or when the app config enables authorization code capture.
        return FlipboardManager.instance.developerMode || FlipboardManager.instance.getAppConfig().EnableAuthorizationCodeCapture;
    }

    public static FlipboardAuthenticatorFragment newInstance(Uri data) {
        FlipboardAuthenticatorFragment fragment = new FlipboardAuthenticatorFragment();
        Bundle args = new Bundle();
        args.putParcelable("extra_token_uri", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the URI stored by newInstance; it may be null.
        tokenUri = (Uri) getArguments().get("extra_token_uri");
    }

    /**
     * Starts a QR code scan; the scanner's answer comes back to onActivityResult.
     */
    public final void onClickScanQrCode() {
        new FlipboardAuthenticatorFragment$3(this).initiateScan(IntentIntegrator.QR_CODE_TYPES);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // IntentIntegrator.parseActivityResult returns null for results that did not come from the
        // scanner, so other results pass through untouched.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scanResult != null) {
            // Cancelled scans or scans with empty contents are ignored.
            if (!JavaUtil.isEmpty(scanResult.getContents())) {
                handleAuthorizeUri(getActivity(), Uri.parse(scanResult.getContents()));
                tokenUri = null;
            }
        }
    }
}
