/*
 * Shows the referenced item's title, or its link when there is no title, above a message box.
 * Tapping post calls post(), which sends the typed message through the network client on an io
 * thread and handles the answer on the main thread. post() and failed() share postButton: it is
 * turned off while a request is in flight and turned back on only when the request fails.
 */
package flipboard.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import flipboard.app.R;
import flipboard.gui.FLTextView;
import flipboard.gui.FLToast;
import flipboard.model.FLObject;
import flipboard.model.FlapObjectResult;
import flipboard.service.FlapClient;
import flipboard.service.FlipboardManager;
import flipboard.util.Log;

import java.util.Collections;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Writes a post on a service (extra "flipboard.extra.selectedAccount", else the referenced item's
 * service) about the item of the "flipboard.extra.reference.*" extras: the message, with the item's
 * link, goes to the server's compose route. RESULT_OK once posted.
 */
public class ComposeActivity extends FlipboardActivity {
    static final Log log = Log.getLog("compose");

    EditText messageView;
    Button postButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compose);
        String title = getIntent().getStringExtra("flipboard.extra.reference.title");
        String link = getIntent().getStringExtra("flipboard.extra.reference.link");
        ((FLTextView) findViewById(R.id.compose_reference)).setText(title != null ? title : link);
        messageView = (EditText) findViewById(R.id.compose_message);
        postButton = (Button) findViewById(R.id.compose_post_button);
        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                post();
            }
        });
    }

    void post() {
        // The chosen account's service wins; the referenced item's service is used only when no
        // account was chosen.
        String service = getIntent().getStringExtra("flipboard.extra.selectedAccount");
        if (service == null) {
            service = getIntent().getStringExtra("flipboard.extra.reference.service");
        }
        String link = getIntent().getStringExtra("flipboard.extra.reference.link");
        String sectionId = getIntent().getStringExtra("extra_section_id");
        // Turned off before sending so repeated taps cannot post the same message twice; failed()
        // is the only place that turns it back on.
        postButton.setEnabled(false);
        FlapClient.getNetwork().compose(messageView.getText().toString(), service, link, sectionId, Collections.<String>emptyList(), new FLObject[0])
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<FlapObjectResult<String>>() {
                    @Override
                    public void onNext(FlapObjectResult<String> result) {
                        // An answer that arrives but reports no success is handled like an error,
                        // with the server's message passed on for the log.
                        if (result.success) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            failed(result.errormessage);
                        }
                    }

                    // onNext already finishes or reports failure, so completion has nothing left
                    // to do.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        failed(String.valueOf(e));
                    }
                });
    }

    /**
     * The detailed message goes only to the log; the user sees the generic post_failed toast and
     * can tap post again.
     */
    void failed(String message) {
        log.warning("posting failed: %s", message);
        postButton.setEnabled(true);
        FLToast.showError(this, getString(R.string.post_failed));
    }
}
