/*
 * Account editing screen whose name, username and bio fields are pre-filled from the cached
 * flipboard account. Name and bio use field validators. The username runs through an Rx pipeline
 * that marks a check pending, filters by isUsernameValid, waits 500 ms after typing stops and asks
 * the server whether the name is free. That pipeline re-runs updateUsernameHelperText and
 * updateSaveButton to show format, availability and pending state. onSaveClicked submits all
 * values with the first avatar URL and hands the result to $10.
 */
package flipboard.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import flipboard.app.R;
import flipboard.gui.FLEditText;
import flipboard.gui.dialog.FLProgressDialog;
import flipboard.service.Account;
import flipboard.service.Flap$UpdateAccountRequest;
import flipboard.service.FlipboardManager;
import flipboard.service.FlipboardManager$17;
import flipboard.service.User;
import flipboard.util.FlipboardUtil;
import flipboard.util.Log;
import flipboard.util.ObserverAdapter;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

import rx.android.widget.WidgetObservable;

/** A page for editing a Flipboard account */
public class UpdateAccountActivity extends ChooseAvatarActivity {

    /**
     * Set by the view injector during onCreate; null before injection and after reset.
     */
    FLEditText nameEditText;
    FLEditText usernameEditText;
    FLEditText bioEditText;
    Button actionBarButton;
    /** Last username whose availability the server reported */
    String checkedUsername;
    /**
     * Availability reported for checkedUsername; it only matters while checkedUsername equals the
     * current text.
     */
    boolean usernameAvailable;

    Log log = Log.getLog("update account");
    /**
     * Set on each username edit and cleared only when an availability check terminates; while
     * true, Save is disabled.
     */
    boolean usernameCheckPending = false;

    /**
     * Enables Save only when all three fields validate and no username check is pending, and greys
     * its text otherwise.
     */
    static void updateSaveButton(UpdateAccountActivity activity) {
        // Example: a valid name and bio with username ab_1 still being checked gives false, so the
        // button stays disabled.
        boolean enabled = (activity.nameEditText.isValid()
                && activity.isUsernameValid()
                && activity.bioEditText.isValid())
                & !activity.usernameCheckPending;
        activity.actionBarButton.setEnabled(enabled);

        if (enabled) {
            activity.actionBarButton.setTextColor(activity.getResources().getColor(R.color.text_action_enabled));
        } else {
            activity.actionBarButton.setTextColor(activity.getResources().getColor(R.color.text_gray));
        }
    }

    /**
     * Picks the username helper text in this order: unchanged current name, non-empty text checked
     * for length, characters, a known availability answer and a pending check, and finally empty
     * text. It does nothing without a user or a flipboard account.
     */
    static void updateUsernameHelperText(UpdateAccountActivity activity) {
        User user = activity.flipboardManager.user;
        if (user != null && user.getAccount("flipboard") != null) {
            Account account = user.getAccount("flipboard");
            String currentScreenname =
                    account.userService.screenname == null ? "" : account.userService.screenname;
            String screenname = activity.usernameEditText.getText().toString();
            // An unchanged name shows the current-name hint only while focused; otherwise the
            // previous helper text is left in place.
            if (screenname != null && screenname.equals(currentScreenname)) {
                if (activity.usernameEditText.isFocused()) {
                    // If it equals your current screen name and it has the focus,
                    // keep showing the hint
                    activity.usernameEditText.setHelperText(activity.getString(R.string.username_current));
                    activity.usernameEditText.setHelperTextColor(activity.getResources().getColor(R.color.text_gray));
                }
            } else if (screenname != null && !screenname.isEmpty()) {
                // Example: a 16-character name gets field_too_long before the character check
                // runs.
                if (screenname.length() > 15) {
                    activity.usernameEditText.setHelperText(activity.getString(R.string.field_too_long));
                    activity.usernameEditText.setHelperTextColor(activity.getResources().getColor(R.color.red));
                } else if (!Pattern.matches("[[a-z][A-Z][0-9][_]]*", screenname)) {
                    activity.usernameEditText.setHelperText(activity.getString(R.string.username_bad_chars));
                    activity.usernameEditText.setHelperTextColor(activity.getResources().getColor(R.color.red));
                } else if (activity.checkedUsername != null && activity.checkedUsername.equals(screenname)) {
                    // The stored answer is used only when it was for exactly this text, so an
                    // answer for an earlier string is ignored.
                    if (activity.usernameAvailable) {
                        activity.usernameEditText.setHelperText(activity.getString(R.string.username_available));
                        activity.usernameEditText.setHelperTextColor(activity.getResources().getColor(R.color.text_gray));
                    } else {
                        activity.usernameEditText.setHelperText(activity.getString(R.string.username_taken));
                        activity.usernameEditText.setHelperTextColor(activity.getResources().getColor(R.color.red));
                    }
                } else if (activity.usernameCheckPending) {
                    activity.usernameEditText.setHelperText(activity.getString(R.string.username_checking));
                    activity.usernameEditText.setHelperTextColor(activity.getResources().getColor(R.color.text_gray));
                } else {
                    activity.usernameEditText.setHelperText(null);
                }
            } else {
                activity.usernameEditText.setHelperText(activity.getString(R.string.field_required));
                activity.usernameEditText.setHelperTextColor(activity.getResources().getColor(R.color.red));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        // If the activity is already finishing after the superclass setup, no layout or bindings
        // are built.
        if (isFinishing()) { return; }
        setContentView(R.layout.activity_update_account);
        // Fills the view fields through the view injector; this must come before any use of the
        // edit texts below.
        ButterKnife.inject(this);

        Account account = FlipboardManager.instance.user.getAccount("flipboard");
        // Without a flipboard account there is nothing to edit, so the page closes and the account
        // page for the flipboard service opens instead.
        if (account == null) {
            finish();
            FlipboardUtil.openAccountPage(null, null, "flipboard", true);
            return;
        }

        // Name EditText
        {
            nameEditText.setText(account.getName() == null ? "" : account.getName());
            nameEditText.addTextChangedListener(new UpdateAccountActivity$1(this));
            nameEditText.addValidator(new UpdateAccountActivity$2(this, ""));
        }

        // Username EditText
        {
            String name = account.userService.screenname == null ? "" : account.userService.screenname;
            usernameEditText.setText(name);

            // debounce drops any edit that is followed by another within 500 ms, so typing abc
            // quickly sends one check for abc rather than three.
            WidgetObservable.text(usernameEditText)
                    // Mark the check pending on every change
                    .doOnNext(new UpdateAccountActivity$8(this))
                    .map(new UpdateAccountActivity$7(this))
                    .filter(new UpdateAccountActivity$6(this))
                    .debounce(500L, TimeUnit.MILLISECONDS)
                    // Check username availability
                    .flatMap(new UpdateAccountActivity$5(this))
                    .subscribe(new ObserverAdapter());
        }

        // Bio EditText
        {
            bioEditText.setText(account.userService.description == null ? "" : account.userService.description);
            bioEditText.addTextChangedListener(new UpdateAccountActivity$3(this));
            bioEditText.addValidator(new UpdateAccountActivity$4(this, ""));
        }
    }

    /**
     * Submits the trimmed name, username and bio plus the first avatar URL as one update request.
     * A cancellable progress dialog shows until $10$1 handles the result. The call is ignored
     * while the manager reports busy.
     */
    public final void onSaveClicked() {
        if (flipboardManager.isBusy()) {
            return;
        }
        String name = nameEditText.getText().toString().trim();
        String bio = bioEditText.getText().toString().trim();
        String screenname = usernameEditText.getText().toString().trim();

        // The first entry of the inherited avatarUrls is sent as the profile image.
        String profileImage = avatarUrls[0];
        AtomicReference requestHolder = new AtomicReference<>();
        FLProgressDialog dialog = new FLProgressDialog(this, R.string.updating_account);
        dialog.setOnCancelListener(new UpdateAccountActivity$9(this, requestHolder));

        showDialogSafely(dialog);
        UpdateAccountActivity$10 observer = new UpdateAccountActivity$10(this, screenname, name, bio, profileImage, dialog);

        FlipboardManager manager = flipboardManager;
        User user = manager.user;
        // The result travels from the request through FlipboardManager$17 to $10, which posts it
        // to the main thread.
        FlipboardManager$17 flapObserver = new FlipboardManager$17(manager, observer);
        Flap$UpdateAccountRequest request = new Flap$UpdateAccountRequest(manager, user);
        request.observer = flapObserver;
        request.name = name;
        request.imageUrl = profileImage;
        request.description = bio;
        request.screenname = screenname;
        request.submit();
        // Stored after submit so that the dialog's cancel listener can cancel this request.
        requestHolder.set(request);
    }

    /**
     * True when the text is 1 to 15 letters, digits or underscores and, if the server has answered
     * for exactly this text, the answer was available. A well-formed name that has not been
     * checked yet counts as valid.
     */
    final boolean isUsernameValid() {
        boolean valid = false;
        // Mutable internal state, can be null
        if (usernameEditText.getText() != null) {
            CharSequence currentScreenname = usernameEditText.getText();
            if (Pattern.matches("[[a-z][A-Z][0-9][_]]{1,15}", currentScreenname)) {
                valid = true;
            }
            // Also check against the availability call
            if (checkedUsername != null && currentScreenname.toString().equals(checkedUsername)) {
                // Example: if ann was checked and found taken, true & false gives false, while an
                // unchecked ann2 stays true.
                valid = valid & usernameAvailable;
            }
        }
        return valid;
    }

    /**
     * Opens the account help URL from the app config after passing it through resolveUrl, and does
     * nothing when the config has none.
     */
    public void more(View view) {
        String helpURL = flipboardManager.getAppConfig().AccountHelpURLString;
        if (helpURL != null) {
            FlipboardUtil.openUrl(this, flipboardManager.resolveUrl(helpURL), null);
        }
    }

	@Override
	public final String getPageName() {
		return "account_update";
	}

}
