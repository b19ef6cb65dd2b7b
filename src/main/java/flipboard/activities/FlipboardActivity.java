package flipboard.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import flipboard.app.R;
import flipboard.bottomsheet.BottomSheet;
import flipboard.flipchat.Flipchat;
import flipboard.flipchat.MessageNotifier;
import flipboard.gui.FLToast;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.actionbar.FLActionBarMenuItem;
import flipboard.gui.actionbar.FLToolbar;
import flipboard.gui.dialog.FLProgressDialog;
import flipboard.gui.flipping.FlippingBitmap;
import flipboard.gui.flipping.ViewScreenshotCreator;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.lifecycle.LifecycleEvent;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;

/**
 * Base of the app's screens: toasts, progress dialogs, back-press listeners, results handed to
 * the listener of the request, and a stream of the activity's lifecycle events.
 */
public class FlipboardActivity extends AppCompatActivity {
    public final FlipboardManager flipboardManager = FlipboardManager.instance;
    /**
     * True between onResume and onPause.
     */
    public boolean isResumed;
    /**
     * Whether another screen of this app started this one.
     */
    protected boolean launchedByFlipboard;
    /**
     * Emits each lifecycle event, so work bound to it stops with the activity.
     */
    public final BehaviorSubject<LifecycleEvent> lifecycle = BehaviorSubject.create();
    /**
     * An item waiting for a screen started for a result, to be acted on when it returns.
     */
    public FeedItem currentFeedItem;
    /**
     * Wraps the content given to setContentView, so a sheet (e.g. the flip sheet) can slide up over
     * it; null when bottomSheetEnabled was turned off before setContentView.
     */
    public BottomSheet bottomSheet;
    protected boolean bottomSheetEnabled = true;
    private FLToast toast;
    /** The banners of new chat messages, shown while resumed. */
    private Subscription messageNotifications;
    private FLProgressDialog progressDialog;
    private final SparseArray<FlipboardActivity$ActivityResultListener> resultListeners = new SparseArray<>();
    private final List<FlipboardActivity$OnBackPressedListener> backPressedListeners = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launchedByFlipboard = getIntent().getBooleanExtra("launched_by_flipboard_activity", false);
        lifecycle.onNext(LifecycleEvent.CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycle.onNext(LifecycleEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        lifecycle.onNext(LifecycleEvent.RESUME);
        if (areConversationsEnabled()) {
            messageNotifications = Flipchat.notifications.observeOn(AndroidSchedulers.mainThread()).subscribe(new MessageNotifier(this));
        }
    }

    @Override
    protected void onPause() {
        if (messageNotifications != null) {
            messageNotifications.unsubscribe();
            messageNotifications = null;
        }
        isResumed = false;
        lifecycle.onNext(LifecycleEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycle.onNext(LifecycleEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        lifecycle.onNext(LifecycleEvent.DESTROY);
        super.onDestroy();
    }

    public FLToast getToast() {
        if (toast == null) {
            toast = new FLToast(this);
        }
        return toast;
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, (ViewGroup) findViewById(android.R.id.content), false));
    }

    @Override
    public void setContentView(View view) {
        if (bottomSheetEnabled) {
            bottomSheet = new BottomSheet(this);
            bottomSheet.addView(view);
            super.setContentView(bottomSheet);
        } else {
            super.setContentView(view);
        }
    }

    /**
     * A picture of the whole window, or null before it is laid out; give it back to
     * ViewScreenshotCreator.instance.release when done.
     */
    public FlippingBitmap getScreenshot() {
        return ViewScreenshotCreator.instance.create(getWindow().getDecorView());
    }

    /**
     * The toolbar of the layout given to setContentView (R.id.toolbar).
     */
    public FLToolbar getToolbar() {
        return (FLToolbar) findViewById(R.id.toolbar);
    }

    /**
     * The action bar of the layout given to setContentView (R.id.flipboard_action_bar), or null.
     */
    public FLActionBar getFlipboardActionBar() {
        return (FLActionBar) findViewById(R.id.flipboard_action_bar);
    }

    /**
     * The root view of the layout given to setContentView.
     */
    public ViewGroup getContentRoot() {
        ViewGroup root = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        return root == bottomSheet && root != null ? (ViewGroup) bottomSheet.getChildAt(0) : root;
    }

    /**
     * The view an item flipped from this screen seems to come from.
     */
    public View getFlipAnchor() {
        return getContentRoot();
    }

    /**
     * The section this screen shows; none here.
     */
    public Section getCurrentSection() {
        return null;
    }

    /**
     * Feed id for this screen's usage; none here.
     */
    protected String getFeedId() {
        return null;
    }

    /**
     * Name of this screen in usage events; none here.
     */
    public String getScreenName() {
        return null;
    }

    public String getPageName() {
        return getScreenName();
    }

    /**
     * Whether chat message banners may show on this screen.
     */
    protected boolean areConversationsEnabled() {
        return true;
    }

    /**
     * Shows a blocking spinner with the message, or with the default message when it is null.
     */
    public void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new FLProgressDialog(this, R.string.progress_dialog_message);
        }
        if (message != null) {
            progressDialog.setMessage(message);
        }
        showDialogSafely(progressDialog);
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            dismissDialogSafely(progressDialog);
            progressDialog = null;
        }
    }

    /**
     * Shows the dialog unless this activity is finishing.
     */
    public void showDialogSafely(Dialog dialog) {
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Dismisses the dialog; one whose window is already gone is left alone.
     */
    public void dismissDialogSafely(DialogInterface dialog) {
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException e) {
            // the window the dialog belonged to is gone with it
        }
    }

    /**
     * Starts the activity for a result, which goes to the listener instead of onActivityResult's
     * overrides alone.
     */
    public void startActivityForResultWithListener(Intent intent, int requestCode, FlipboardActivity$ActivityResultListener listener) {
        resultListeners.put(requestCode, listener);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Screens started from here know they were, unless the caller said otherwise.
        if (!intent.hasExtra("launched_by_flipboard_activity")) {
            intent.putExtra("launched_by_flipboard_activity", true);
        }
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FlipboardActivity$ActivityResultListener listener = resultListeners.get(requestCode);
        if (listener != null) {
            resultListeners.remove(requestCode);
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void addOnBackPressedListener(FlipboardActivity$OnBackPressedListener listener) {
        backPressedListeners.add(listener);
    }

    public void removeOnBackPressedListener(FlipboardActivity$OnBackPressedListener listener) {
        backPressedListeners.remove(listener);
    }

    /**
     * Offers the press to the listeners, newest first, until one handles it; else a shown sheet is
     * dismissed; otherwise goes back as usual.
     */
    @Override
    public void onBackPressed() {
        for (int i = backPressedListeners.size() - 1; i >= 0; i--) {
            if (backPressedListeners.get(i).onBackPressed()) {
                return;
            }
        }
        if (bottomSheet != null && bottomSheet.isSheetShowing()) {
            bottomSheet.dismissSheet();
            return;
        }
        super.onBackPressed();
        if (isFinishing()) {
            onNavigateBack();
        }
    }

    /**
     * An FLToolbar ignores outside menu click listeners, so the action bar's clicks join its
     * listener chain to reach onOptionsItemSelected.
     */
    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        if (toolbar instanceof FLToolbar) {
            ((FLToolbar) toolbar).addMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    return onOptionsItemSelected(item);
                }
            });
        }
    }

    /**
     * An action bar item's own listener runs first. Home (up) goes back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item instanceof FLActionBarMenuItem && ((FLActionBarMenuItem) item).clickListener != null
                && ((FLActionBarMenuItem) item).clickListener.onMenuItemClick(item)) {
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called when this screen has been left backwards: the previous screen slides in from the
     * left.
     */
    public void onNavigateBack() {
        overridePendingTransition(R.anim.transition_push_right_in, R.anim.transition_push_right_out);
    }

    /**
     * Lets the user send a report about the item, naming it and its section, by e-mail.
     */
    public void reportIssueForItem(Section section, FeedItem item) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.report_issue_subject));
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.report_issue_text, item.id, item.sourceURL, section.meta.remoteid));
        startActivity(Intent.createChooser(intent, getString(R.string.report_issue_chooser)));
    }

    /**
     * Opens the app's start screen, closing the screens above it.
     */
    public void navigateToRoot() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
