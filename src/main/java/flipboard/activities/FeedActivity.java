/*
 * Base activity for screens that show one item of a section. onCreate resolves the section from
 * the "sid" extra and the current item from "extra_current_item", then observes the section until
 * onDestroy. addShareMenuItems and addItemMenuItems fill the action bar with listeners that call
 * back into this activity. One of them, the read-later sign-in, round-trips through
 * currentFeedItem and onActivityResult. The metering-card and price-tag callbacks start login or
 * detail activities.
 */
package flipboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import flipboard.app.R;
import flipboard.gui.FLToast;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.actionbar.FLActionBar$FLActionBarButtonStyle;
import flipboard.gui.actionbar.FLActionBarMenu;
import flipboard.gui.actionbar.FLActionBarMenuItem;
import flipboard.gui.flipping.FlippingBitmap;
import flipboard.io.NetworkManager;
import flipboard.model.ConfigService;
import flipboard.model.FeedItem;
import flipboard.model.HasCommentaryItem;
import flipboard.model.HasCommentaryItem$CommentaryChangedObserver;
import flipboard.remoteservice.RemoteServiceUtil;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.toolbox.Format;
import flipboard.toolbox.JavaUtil;
import flipboard.toolbox.Observer;
import flipboard.toolbox.usage.UsageEvent$EventAction;
import flipboard.usage.FlipboardUsageManager;
import flipboard.usage.UsageTracker;
import flipboard.util.FlipboardUtil;
import flipboard.util.Log;
import flipboard.util.MeterView;
import flipboard.util.MeteringHelper;
import flipboard.util.MeteringHelper$AccessType;
import flipboard.util.MeteringHelper$ExitPath;
import flipboard.util.SocialHelper;

/**
 * A base class for activities that show an individual item of a section.
 */
public abstract class FeedActivity extends FlipboardActivity
        implements HasCommentaryItem$CommentaryChangedObserver, Observer {
    public final Log log = Log.getLog("activities");
    /**
     * currentItem can stay null while currentItemId is set, when the section has not loaded that
     * item yet; showCurrentItem then resolves it later.
     */
    protected FeedItem currentItem;
    protected String currentItemId;
    protected Section section;
    /**
     * Set once onCreate registers this activity on the section, so onDestroy removes only a
     * registration that was actually made.
     */
    private boolean sectionObserved;
    /**
     * The primary item of the item whose share menu was built last; observingItem tells whether
     * this activity is registered on it, so that registration can be removed later.
     */
    private FeedItem primaryItem;
    private boolean observingItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate may already have finished the activity, in which case setup is skipped.
        if (isFinishing()) {
            return;
        }
        final Intent intent = getIntent();
        final String sid;

        sid = intent.getStringExtra("sid");
        if (sid != null) {
            // Lookup order is the user's own sections first, then RemoteServiceUtil, then a newly
            // created section.
            section = flipboardManager.user.findSectionById(sid);
            if (section == null) {
                section = RemoteServiceUtil.findSection(sid);
            }
            if (section == null) {
                // the section does not exist yet, so create it
                section = new Section(sid, null, "flipboard", null,
                        false);
                // Adding the new section to the user lets later lookups by the same sid find it.
                FlipboardManager.instance.user.addSection(section);
            }
        }
        if (section == null) {
            // With no section, the activity finishes only when the intent carries at most the sid.
            // Example: extras {sid} finishes, while extras {sid, extra_current_item} stays open
            // with section still null.
            if (intent.getExtras() == null || (intent.hasExtra("sid") && intent.getExtras().size() == 1) || (!intent.hasExtra("sid") && intent.getExtras().size() == 0)) {
                Log.main.warning("section not found: %s, %s",
                        sid, intent);
                FlipboardUsageManager.logEvent(UsageEvent$EventAction.unwanted, "FeedActivity_section_null");
                finish();
            }
        } else {
            final String itemId = intent.getStringExtra("extra_current_item");
            if (itemId != null) {
                currentItemId = itemId;
                currentItem = section.findItemById(itemId);
            }
            // Recorded before registering so onDestroy removes exactly what was added.
            sectionObserved = true;
            section.addObserver(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (section != null && sectionObserved) {
            section.removeObserver(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the manager's current item for this section whenever the window detaches.
        FlipboardManager.instance.setCurrentItem(section, null);
        if (primaryItem != null && observingItem) {
            primaryItem.removeObserver(this);
        }
    }

    /**
     * Notifications from the section and the primary item arrive here and are ignored.
     */
    @Override
    public final void update(Object sender, Object message, Object payload) {
    }

    /**
     * Hands the current item to onItemLoaded, once the section has loaded it if it has not yet.
     */
    protected void showCurrentItem() {
        if (currentItem != null) {
            onItemLoaded(currentItem);
        } else if (section != null && currentItemId != null) {
            // The Runnable is handed to section.update and looks the item up again by id when it
            // runs, so onItemLoaded can receive null if the item is still not found.
            section.update(new Runnable() {
                @Override
                public void run() {
                    onItemLoaded(section.findItemById(currentItemId));
                }
            });
        }
    }

    /**
     * Hook for subclasses; the base implementation does nothing.
     */
    public void onItemLoaded(FeedItem item) {

    }

    @Override
    protected String getFeedId() {
        // Falls back to the parent's feed id when no section was resolved.
        return section != null ? section.meta.remoteid : super.getFeedId();
    }

    /**
     * Builds the flip, service-share, save-image and share actions, styling buttons inverted when
     * successfullyTeased is true, then appends the overflow items through addItemMenuItems.
     */
    public final void addShareMenuItems(FLActionBarMenu actionBarMenu, final FeedItem item, ConfigService service, boolean successfullyTeased) {
        // A menu rebuilt for another item stops observing the earlier one.
        if (primaryItem != null && observingItem) {
            primaryItem.removeObserver(this);
        }
        // The primary item, not the item itself, is observed; getPrimaryItem must not return null
        // here.
        this.primaryItem = item.getPrimaryItem();
        this.observingItem = true;
        primaryItem.addObserver(this);

        // The flip action needs link sharing on the item itself and needs link sharing not to be
        // hidden app-wide.
        if (item.canShareLink && !FlipboardManager.isLinkShareHidden()) {
            FLActionBarMenuItem linkMenuItem = actionBarMenu.addItem(0, 6, 0, JavaUtil.formatMenuTitle(getResources().getString(R.string.flip)), 0);
            linkMenuItem.setActionIcon(R.drawable.action_flip);
            linkMenuItem.setButtonStyle(successfullyTeased ? FLActionBar$FLActionBarButtonStyle.INVERTED : FLActionBar$FLActionBarButtonStyle.NORMAL);
            linkMenuItem.clickListener = new FeedActivity$1(this, item);
            linkMenuItem.isActionItem = true;
            linkMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            linkMenuItem.getActionView().setContentDescription(getString(R.string.flip));
        }

        // The service-share check uses the primary item against the given service, unlike the flip
        // and save-image checks, which use item itself.
        if (primaryItem.canShare(service)) {
            FLActionBarMenuItem serviceItem = actionBarMenu.addItem(0, 2, 0, JavaUtil.formatMenuTitle(service.singularShareItemString()), 0);
            serviceItem.setActionIcon(FlipboardUtil.getShareIcon(service));
            serviceItem.setButtonStyle(successfullyTeased ? FLActionBar$FLActionBarButtonStyle.INVERTED : FLActionBar$FLActionBarButtonStyle.NORMAL);
            serviceItem.clickListener = new FeedActivity$2(this, item);
            serviceItem.isActionItem = true;
            serviceItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }

        if (item.canSaveImage()) {
            FLActionBarMenuItem saveMenuItem = actionBarMenu.addItem(R.string.save_image);
            saveMenuItem.clickListener = new FeedActivity$3(this, item);
        }

        // The share action depends on the primary item's canShareLink, not on the item's own.
        if (item.getPrimaryItem().canShareLink) {
            final FLActionBarMenuItem shareMenuItem = actionBarMenu.addItem(0, R.string.share);
            shareMenuItem.clickListener = new FeedActivity$4(this, item);
            FLActionBarMenuItem sendMenuItem = shareMenuItem.setActionIcon(R.drawable.action_share);
            sendMenuItem.isActionItem = true;
            sendMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            shareMenuItem.setButtonStyle(successfullyTeased ? FLActionBar$FLActionBarButtonStyle.INVERTED : FLActionBar$FLActionBarButtonStyle.NORMAL);
            shareMenuItem.getActionView().setContentDescription(getString(R.string.share));
        }

        addItemMenuItems(actionBarMenu, item, section, this);
    }

    /**
     * Adds the menu items for the overflow in the action bar that is displayed
     * for each item.
     */
    public final void addItemMenuItems(FLActionBarMenu actionBarMenu, final FeedItem item, final Section section, final FlipboardActivity flipActivity) {
        // An item without an id gets no overflow entries at all.
        if (item.id == null) {
            return;
        }
        final FeedItem primaryItem = item.getPrimaryItem();

        /* Link to read later social service */
        if (item.canShareLink) {
            // The service is looked up only when the user has a read-later service set. The label
            // includes its display name when there is one, by formatting read_later_with with that
            // name.
            ConfigService readLaterService = flipboardManager.user.getReadLaterService() == null ? null : flipboardManager.getConfigService(flipboardManager.user.getReadLaterService());
            FLActionBarMenuItem readLaterItem = actionBarMenu.addItem(0, 0, 0,
                            (readLaterService == null || readLaterService.displayName() == null)
                            ? getString(R.string.read_later) : Format.format(getString(R.string.read_later_with), readLaterService.displayName()));
            // readLaterService may be null here; FeedActivity$5 then shows the sign-in dialog
            // instead of saving.
            readLaterItem.clickListener = new FeedActivity$5(this, readLaterService, section, item, flipActivity);
            readLaterItem.isActionItem = true;
            readLaterItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }

        /* Open the item's URL */
        FLActionBarMenuItem openOnWebItem = actionBarMenu.addItem(0, 0, 0, R.string.open_in_browser);
        openOnWebItem.clickListener = new FeedActivity$6(this, item, section, flipActivity);
        openOnWebItem.isActionItem = true;
        openOnWebItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        FLActionBarMenuItem reportItem = actionBarMenu.addItem(0, 0, 0, R.string.report);
        reportItem.clickListener = new FeedActivity$7(this, flipActivity, section, item);
        reportItem.isActionItem = true;
        reportItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        // The debug entry appears only when showDebugMenu is set, and it receives the primary
        // item.
        if (flipboardManager.showDebugMenu) {
            FLActionBarMenuItem devItem = actionBarMenu.addItem(0, 0, 0, R.string.debug_menu);
            devItem.clickListener = new FeedActivity$8(this, section, primaryItem);
            devItem.isActionItem = true;
            devItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }

        /* Show the "Mark as Unread" option */
        if (item.canRead && item.canUnread && item.isRead) {
            FLActionBarMenuItem markUnreadItem = actionBarMenu.addItem(0, 0, 0, R.string.mark_unread);
            markUnreadItem.clickListener = new FeedActivity$9(this, item, section);
            markUnreadItem.isActionItem = true;
            markUnreadItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
    }

    @Override
    public FlippingBitmap getScreenshot() {
        return null;
    }

    @Override
    public final Section getCurrentSection() {
        return section;
    }

    /**
     * A button was clicked from one of the metering cards to start the login
     * process.
     */
    public void onSignInServiceClicked(View view) {
        startServiceLogin(view, false);
    }

    /**
     * A button was clicked from one of the metering cards to start the
     * subscribe process.
     */
    public void onSubscribeServiceClicked(View view) {
        startServiceLogin(view, true);
    }

    /**
     * A price tag button was clicked. Open the item in a detail activity.
     */
    public void onPriceTagButtonClicked(View view) {
        // The clicked view's tag carries the FeedItem; a view whose tag is null does nothing.
        FeedItem item = (FeedItem) view.getTag();
        if (item != null) {
            Section section = this.section;
            if (!NetworkManager.instance.isConnected()) {
                FLToast.showError(this, getString(R.string.network_offline));
            } else {
                if (item.canRead && !item.isRead) {
                    FlipboardManager.instance.setCurrentItem(section, item);
                    FlipboardManager.instance.setCurrentItem(section, (FeedItem) null);
                }
                final FeedItem currentItem = item;
                final Section currentTocSection = section;

                UsageTracker.trackItem(item);

                MeteringHelper$AccessType accessType = MeteringHelper.getAccessType(
                        this, item);
                // Example: an item with no sourceMagazineURL, or with access type NONE, opens
                // DetailActivityStayOnRotation; any other item opens DetailActivity.
                boolean showTocFirst = item.sourceMagazineURL == null || accessType == MeteringHelper$AccessType.NONE;
                // Reads section.meta without a null check, so this path needs a resolved section.
                final String currentTocSectionId = currentTocSection.meta.remoteid;

                Class<?> detailActivityClass = showTocFirst ? DetailActivityStayOnRotation.class : DetailActivity.class;
                Intent intent = new Intent(this, detailActivityClass);
                intent.putExtra("sid", currentTocSectionId);
                intent.putExtra("extra_current_item", currentItem.getIdString());

                // Request code 101 is not handled in this class's onActivityResult and goes
                // straight to the parent.
                startActivityForResult(intent, 101);
            }
        }
    }

    /**
     * Starts ServiceLoginActivity for the service of the MeterView held in the view's tag, records
     * the exit path on that view, and finishes this activity; the tag is cast to MeterView before
     * any type check.
     */
    private void startServiceLogin(View view, boolean upgradeAction) {
        MeterView meterView = (MeterView) view.getTag();
        Intent intent = new Intent(this, ServiceLoginActivity.class);
        intent.putExtra("service", meterView.getService());
        if (view.getTag() instanceof MeterView) {
            intent.putExtra("extra_nav_from", ((MeterView) view.getTag()).getViewType().toString());
        }
        // Only the subscribe path adds the "subscribe" extra; both paths record their exit path.
        if (upgradeAction) {
            intent.putExtra("subscribe", true);
            setExitPath2(view, MeteringHelper$ExitPath.subscribe);
        } else {
            setExitPath2(view, MeteringHelper$ExitPath.signIn);
        }
        intent.putExtra("extra_content_discovery_from_source", meterView.getViewType().toString());
        startActivity(intent);
        finish();
    }

    /**
     * Records the exit path only when the tag is a MeterView.
     */
    private static void setExitPath2(View view, MeteringHelper$ExitPath exitPath) {
        Object tag = view.getTag();
        if (tag instanceof MeterView) {
            ((MeterView) tag).setExitPath(exitPath);
        }
    }

    /**
     * In developer mode only, this clears the metering data for the string key in the view's tag
     * and closes the activity.
     */
    public void onMeteringLogoClicked(View view) {
        if (FlipboardManager.instance.developerMode) {
            getToast().show(R.drawable.ic_toast_success, "All metering data cleared");
            MeteringHelper.clearMeteringData(this, (String) view.getTag());
            finish();
        }
    }

    @Override
    public void onCommentaryChanged(HasCommentaryItem item) {
        // The like item is checked only for a FeedItem whose service has a user account and which
        // is liked; any other case unchecks it.
        FeedItem feedItem = item instanceof FeedItem ? (FeedItem) item : null;
        boolean enabled = feedItem != null && FlipboardManager.instance.user.getAccount(feedItem.service) != null
                && feedItem.isLiked();

        FLActionBar actionBar = getFlipboardActionBar();
        if (actionBar != null && actionBar.getMenu() != null) {
            // Mirrors the like state into the checked flag of the menu item with id 1, when the
            // action bar and menu exist.
            final MenuItem likeItem = actionBar.getMenu().findMenuItem(1);
            if (likeItem != null) {
                likeItem.setChecked(enabled);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the read-later sign-in started by FeedActivity$5$1.
        if (requestCode == 1) {
            final FeedItem item = currentFeedItem;
            // Cleared before the result is checked, so a cancelled sign-in leaves nothing to save
            // later.
            currentFeedItem = null;
            // sign-in activity finished, continue with saving the item
            if (resultCode == Activity.RESULT_OK && item != null) {
                SocialHelper.saveForLater(item, this);
            }
        }
        // The parent still receives every result, including request code 1.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
