/*
 * Builds the item's action dialog from two parallel lists, labels and Runnables, filled in step so
 * that the tapped index picks the action at the same index. Which entries appear depends on the
 * item, its primary item, the section and whether flipping is allowed. With no item both lists
 * stay empty and the dialog shows only its title and cancel button.
 */
package flipboard.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import flipboard.app.R;
import flipboard.gui.dialog.FLDialogFragment;
import flipboard.model.ConfigService;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.toolbox.Format;
import flipboard.toolbox.usage.UsageEvent$FlipItemNavFrom;
import flipboard.toolbox.usage.UsageEvent$SocialCardNavFrom;
import flipboard.util.SocialHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The actions on one item, as a list: share it (to its service, by a link, by email), flip it,
 * save it for later, open it on the web, see its comments, open the section it stands for, make it
 * the magazine's cover, report it. Each runs through SocialHelper.
 */
public class ItemShareOptionsFragment extends FLDialogFragment {
    /**
     * Read only in onCreateDialog; when null, the comments, set-as-cover and report entries are
     * left out.
     */
    public Section section;
    /**
     * When null, no entries are built at all.
     */
    public FeedItem item;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The host must be a FlipboardActivity; any other host makes this cast throw
        // ClassCastException.
        final FlipboardActivity activity = (FlipboardActivity) getActivity();
        List<CharSequence> labels = new ArrayList<>();
        final List<Runnable> actions = new ArrayList<>();
        if (item != null) {
            // The primary item decides whether the service-share and open-section entries appear,
            // while every action still receives the item as given.
            final FeedItem primary = item.getPrimaryItem();
            ConfigService service = FlipboardManager.instance.getConfigService(primary.service);
            // Shown only for a non-Flipboard item of a named service whose config has a singular
            // share string.
            if (primary.service != null && !primary.isFlipboardItem() && service.singularShareItemString() != null) {
                labels.add(Format.format(getString(R.string.share_to_service), service.getName()));
                actions.add(() -> SocialHelper.shareToService(activity, section, item));
            }
            labels.add(getString(R.string.share_link));
            actions.add(() -> SocialHelper.shareItem(activity, item, section));
            labels.add(getString(R.string.share_by_email));
            actions.add(() -> SocialHelper.shareViaEmail(activity, item, section));
            // Flip appears only when SocialHelper allows flipping.
            if (SocialHelper.canFlip()) {
                labels.add(getString(R.string.flip));
                actions.add(() -> SocialHelper.flipItem(activity, item, section, UsageEvent$FlipItemNavFrom.layout));
            }
            // An item that is itself a section gets neither read-later nor set-as-cover.
            if (!item.isSection()) {
                labels.add(getString(R.string.read_later));
                actions.add(() -> SocialHelper.readLater(activity, item));
            }
            if (item.sourceURL != null) {
                labels.add(getString(R.string.open_on_web));
                actions.add(() -> SocialHelper.openSourceUrl(activity, item));
            }
            if (section != null) {
                labels.add(getString(R.string.comments));
                actions.add(() -> SocialHelper.showSocialCard(activity, section, item, item, UsageEvent$SocialCardNavFrom.layout_button));
            }
            // A detail section link or child items make the item openable as a section.
            if (primary.getDetailSectionLink() != null || primary.items != null) {
                labels.add(getString(R.string.open_section));
                actions.add(() -> SocialHelper.openSectionForItem(item, activity, null));
            }
            // Offered only in a magazine that already has a cover item.
            if (section != null && section.isMagazine() && section.coverItem != null && !item.isSection()) {
                labels.add(getString(R.string.set_as_cover));
                actions.add(() -> SocialHelper.setAsSectionCover(activity, item, section));
            }
            if (section != null) {
                labels.add(getString(R.string.report));
                actions.add(() -> SocialHelper.showFlagDialog(activity, section, item));
            }
        }
        // Indexing actions by which is correct because every label add above is paired with
        // exactly one action add, in the same order.
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.share)
                .setItems(labels.toArray(new CharSequence[labels.size()]), (dialog, which) -> actions.get(which).run())
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
