/*
 * Shows the sign-in prompt for the service named by the "service" extra. On a tap it requests
 * userInfo off the main thread and looks for that service among the user's services. The button is
 * disabled during the request and re-enabled by failed, which both the not-found path and onError
 * go through, so it can be tapped again only after a failure.
 */
package flipboard.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import flipboard.app.R;
import flipboard.gui.FLTextView;
import flipboard.gui.FLToast;
import flipboard.model.ConfigService;
import flipboard.model.UserInfo;
import flipboard.model.UserService;
import flipboard.service.Account;
import flipboard.service.FlapClient;
import flipboard.service.FlipboardManager;
import flipboard.toolbox.Format;
import flipboard.util.Log;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Signs the user in to one service (extra "service"): the account is the one the server holds for
 * the user on that service. It is linked to the user and the screen finishes with RESULT_OK; when
 * the server has none, the screen says so and stays.
 */
public class ServiceLoginActivity extends FlipboardActivity {
    static final Log log = Log.getLog("service_login");

    String serviceId;
    Button signInButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_login);
        serviceId = getIntent().getStringExtra("service");
        final ConfigService service = FlipboardManager.instance.getConfigService(serviceId);
        // When the config has no name, the raw id is shown; failed uses the same fallback.
        String name = service.getName() != null ? service.getName() : serviceId;
        ((FLTextView) findViewById(R.id.service_login_title)).setText(Format.format(getString(R.string.service_login_message), name));
        signInButton = (Button) findViewById(R.id.service_login_button);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signIn(service);
            }
        });
    }

    void signIn(final ConfigService service) {
        // Blocks repeated taps while a request is outstanding.
        signInButton.setEnabled(false);
        FlapClient.getNetwork().userInfo(0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<UserInfo>() {
                    @Override
                    public void onNext(UserInfo userInfo) {
                        UserService found = null;
                        if (userInfo.success && userInfo.result != null && userInfo.result.myServices != null) {
                            for (UserService userService : userInfo.result.myServices) {
                                // The loop does not stop at a match, so if the list holds the
                                // service more than once, the last entry wins.
                                if (serviceId.equals(userService.service)) {
                                    found = userService;
                                }
                            }
                        }
                        if (found == null) {
                            failed(service);
                            return;
                        }
                        // A new Account is saved from the server's record even when the user
                        // already holds one for this service.
                        FlipboardManager.instance.user.saveAccount(new Account(found));
                        setResult(RESULT_OK);
                        finish();
                    }

                    // Nothing to do here: onNext has already either finished the screen or
                    // reported the failure.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A request error ends in the same message as a service the server does
                        // not hold, after logging.
                        log.warning("sign in to %s failed: %s", serviceId, e);
                        failed(service);
                    }
                });
    }

    void failed(ConfigService service) {
        signInButton.setEnabled(true);
        FLToast.showError(this, Format.format(getString(R.string.service_login_failed), service.getName() != null ? service.getName() : serviceId));
    }
}
