/*
 * Static entry points for social actions on feed items: liking, sharing by email, compose or a
 * service's own share, flipping into a magazine through a bottom sheet, read later, muting,
 * reporting, and offering to follow a service's company account. Most methods check connectivity,
 * login state or whether the activity is resumed. They then either act directly or show an
 * FLAlertDialogFragment whose listener, one of the SocialHelper$N classes, continues the flow.
 * Login detours open ServiceLoginActivity with request code 201 and resume in activity-result
 * listeners. buildReferenceBundle supplies the reference extras that the share and compose paths
 * read.
 */
package flipboard.util;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import flipboard.activities.ComposeActivity;
import flipboard.activities.FLPreferenceFragment;
import flipboard.activities.FeedActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.activities.ItemShareOptionsFragment;
import flipboard.activities.SocialCardActivity;
import flipboard.activities.SocialCardFragment;
import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.FLPopoverWindow;
import flipboard.gui.FLToast;
import flipboard.gui.FlipUIController;
import flipboard.gui.SocialFormatter;
import flipboard.gui.dialog.FLAlertDialogFragment;
import flipboard.gui.dialog.ShareDialogFragment;
import flipboard.gui.flipping.FlippingBitmap;
import flipboard.gui.flipping.ViewScreenshotCreator;
import flipboard.gui.section.ItemDisplayUtil;
import flipboard.io.DownloadManager;
import flipboard.io.NetworkManager;
import flipboard.model.ConfigService;
import flipboard.model.FeedItem;
import flipboard.model.FeedSectionLink;
import flipboard.model.Metric;
import flipboard.service.Account;
import flipboard.service.FLAdManager;
import flipboard.service.FlCrashListener;
import flipboard.service.Flap;
import flipboard.service.Flap$SaveRequest;
import flipboard.service.FlapClient;
import flipboard.service.FlipboardManager;
import flipboard.service.ItemUtil;
import flipboard.service.Section;
import flipboard.service.Section$MagazineVisibility;
import flipboard.service.Section$Message;
import flipboard.service.User;
import flipboard.settings.Facebook;
import flipboard.settings.Settings;
import flipboard.toolbox.AndroidUtil;
import flipboard.toolbox.Format;
import flipboard.toolbox.JavaUtil;
import flipboard.toolbox.usage.UsageEvent$EventAction;
import flipboard.toolbox.usage.UsageEvent$EventCategory;
import flipboard.toolbox.usage.UsageEvent$FlipItemNavFrom;
import flipboard.toolbox.usage.UsageEvent$SocialCardNavFrom;
import flipboard.usage.UsageV2MigrationHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.hockeyapp.android.ExceptionHandler;

import rx.android.lifecycle.LifecycleObservable;

public class SocialHelper {
    public static final Log log = Log.getLog("SocialHelper");
    /**
     * Captured from FlipboardManager.instance when this class loads; the code here uses both
     * names, which point to the same object as long as the instance is not replaced.
     */
    public static final FlipboardManager manager = FlipboardManager.instance;

    /**
     * Turns the item's like state into the opposite of what isLiked() returns when called.
     * shouldLike is that desired new state. Each branch that refuses the change sets the liked
     * flag to the state the item should keep showing.
     */
    public static void toggleLike(FeedItem item, FlipboardActivity activity, Section section) {
        boolean shouldLike = !item.isLiked();
        ConfigService service = manager.getConfigService(item.socialServiceName());

        if (!NetworkManager.instance.isConnected()) {
            // Offline: the flag is set back to its value before the toggle (shouldLike false gives
            // true, true gives false), and an error toast is shown.
            item.setLiked(shouldLike ? false : true);
            FLToast.showError(activity, activity.getResources().getString(R.string.network_offline));
        } else if (shouldLike || item.canUnlike(service)) {
            Account account = manager.user.getAccount(service.id);
            if (account == null) {
                // Without an account an unlike is applied locally only, as false, with no request.
                if (!shouldLike) {
                    item.setLiked(false);
                    return;
                }
                FLAlertDialogFragment dialog = new FLAlertDialogFragment();
                dialog.setTitleId(R.string.login_required_title);
                dialog.message = SocialFormatter.getLikeLoginMessage(activity, service);
                dialog.setNegativeButtonTextId(R.string.cancel);
                dialog.setPositiveButtonTextId(R.string.ok);
                // SocialHelper$1 sets the flag back to false if the login is declined or
                // cancelled, and opens the login if accepted.
                dialog.listener = new SocialHelper$1(item, service, activity, section);
                dialog.show(activity.getSupportFragmentManager(), "login");
                return;
            }
            // Signed in: the implicit-share question may come first, and then the like or unlike
            // is sent.
            maybeShowImplicitShareDialog(service, item, shouldLike, activity, section);
        } else {
            FLAlertDialogFragment dialog = new FLAlertDialogFragment();
            dialog.setTitleId(R.string.unlike_unsupported_title);
            dialog.message = Format.format(activity.getString(R.string.unlike_unsupported_message), service.getName());
            dialog.setPositiveButtonTextId(R.string.ok);
            dialog.show(activity.getSupportFragmentManager(), "error_like");
            // Unliking is not supported for this service, so the item stays liked after the
            // explanation.
            item.setLiked(true);
        }
    }

    /**
     * Shows the Facebook implicit-share question only when all of these hold: no answer is stored
     * yet, the item's service is "flipboard", implicit sharing is not disabled for the user, a
     * Facebook account is connected, and the section is a public magazine. Otherwise the like or
     * unlike goes ahead at once.
     */
    static void maybeShowImplicitShareDialog(ConfigService service, FeedItem item, boolean shouldLike, FlipboardActivity activity, Section section) {
        User user = FlipboardManager.instance.user;
        Account fbAccount = user.getAccount("facebook");
        SharedPreferences facebookPrefs = Settings.getPrefsFor(Facebook.class);
        // The section and its meta are read only when every earlier check passes, and must then be
        // non-null.
        if (facebookPrefs.contains("implicit_share_facebook") || !item.service.equals("flipboard") || user.isImplicitShareDisabled() || fbAccount == null || section.meta.magazineVisibility != Section$MagazineVisibility.publicMagazine) {
            likeOrUnlikeItem(service, item, shouldLike, activity, section);
            return;
        }
        FLAlertDialogFragment dialog = new FLAlertDialogFragment();
        dialog.setTitleId(R.string.implicit_share_title);
        dialog.setMessageId(R.string.implicit_share_message);
        dialog.setPositiveButtonTextId(R.string.share_likes);
        dialog.setNegativeButtonTextId(R.string.dont_share);
        dialog.listener = new SocialHelper$2(facebookPrefs, service, item, shouldLike, activity, section);
        dialog.show(activity.getSupportFragmentManager(), "implicit_share_facebook");
    }

    /**
     * Sends the like or unlike through FeedItem.likeUnlike. For a like whose service has a
     * past-tense alert title, SocialHelper$3 is posted first with that title.
     */
    static void likeOrUnlikeItem(ConfigService service, FeedItem item, boolean like, FlipboardActivity activity, Section section) {
        String verboseActionResult = service.pastTenseLikeAlertTitle();
        if (like && verboseActionResult != null) {
            FlipboardManager.instance.post(new SocialHelper$3(activity, verboseActionResult));
        }
        SocialHelper$4 stateChangedHandler = new SocialHelper$4(like, activity, service);
        // Only a WeakReference to the handler is passed, and this method keeps no reference to it
        // after returning.
        item.likeUnlike(activity, like, section, new WeakReference<>(stateChangedHandler));
    }

    /**
     * Shows the item share options only while the activity is resumed and the item is non-null;
     * otherwise the call does nothing.
     */
    public static void showShareOptions(FeedItem item, Section section, FlipboardActivity activity) {
        if (activity.isResumed && item != null) {
            ItemShareOptionsFragment dialog = new ItemShareOptionsFragment();
            dialog.section = section;
            dialog.item = item;
            dialog.show(activity, "item_share_options");
        }
    }

    /**
     * Writes the bitmap to cover.jpg in the external cache and returns the file's Uri. A null
     * bitmap or a missing cache directory returns null. The file name is fixed, so each call
     * overwrites the previous cover.
     */
    public static Uri saveCoverImage(FlipboardActivity flipboardActivity, Bitmap coverBitmap) {
        if (coverBitmap != null) {
            File cacheDir = flipboardActivity.getExternalCacheDir();
            if (cacheDir != null) {
                File coverFile = new File(cacheDir + "/cover.jpg");
                if (coverBitmap.getWidth() > 600) {
                    // e.g. 1000×750 becomes 600×450; the scaled copy is recycled after saving, and
                    // the caller's bitmap is left alone.
                    Bitmap smallCoverBitmap = Bitmap.createScaledBitmap(coverBitmap, 600, (coverBitmap.getHeight() * 600) / coverBitmap.getWidth(), true);
                    ViewScreenshotCreator.saveBitmap(smallCoverBitmap, coverFile);
                    smallCoverBitmap.recycle();
                } else {
                    ViewScreenshotCreator.saveBitmap(coverBitmap, coverFile);
                }
                return Uri.fromFile(coverFile);
            }
        }
        return null;
    }

    /**
     * Emails a share that includes the activity's current screenshot when one exists. The
     * screenshot is released back to ViewScreenshotCreator right after its bitmap is saved. With
     * no screenshot the email goes out without an attachment.
     */
    public static void shareFlippingBitmap(FlipboardActivity activity, String subject, String title, String text, String url) {
        FlippingBitmap homeScreenshot = activity.getScreenshot();
        Uri uri = null;
        if (homeScreenshot != null) {
            uri = saveCoverImage(activity, homeScreenshot.bitmap);
            ViewScreenshotCreator.instance.release(homeScreenshot);
        }
        shareTextWithImage(activity, subject, title, text, url, uri);
    }

    /**
     * Builds the subject and an HTML body from string resources and passes them to
     * sendEmailIntent. text and url are each given twice to the email_share_body format, and the
     * footer is appended after three line breaks.
     */
    public static void shareTextWithImage(FlipboardActivity activity, String subject, String title, String text, String url, Uri imageUri) {
        String emailSubject = Format.format(activity.getString(R.string.email_share_subject), subject, title);
        String linkDescription = Format.format(activity.getString(R.string.email_app_footer), "http://short-link.example/now");
        String emailBody = Format.format("%s<BR/><BR/><BR/>%s", Format.format(activity.getString(R.string.email_share_body), subject, title, text, text, url, url), linkDescription);
        sendEmailIntent(activity, emailSubject, emailBody, imageUri);
    }

    /**
     * Opens a chooser for a SEND intent of type message/rfc822. Subject, attachment and body are
     * added only when non-null. The body is HTML turned into styled text by Html.fromHtml.
     */
    public static void sendEmailIntent(FlipboardActivity context, String subject, String body, Uri imagePath) {
        Intent emailIntent = new Intent("android.intent.action.SEND");
        // FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET removes the chosen mail activity from this task when
        // the task is next reset from the launcher.
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        emailIntent.setType("message/rfc822");
        if (subject != null) {
            emailIntent.putExtra("android.intent.extra.SUBJECT", subject);
        }
        if (imagePath != null) {
            emailIntent.putExtra("android.intent.extra.STREAM", imagePath);
        }
        if (body != null) {
            emailIntent.putExtra("android.intent.extra.TEXT", Html.fromHtml(body));
        }
        context.startActivity(Intent.createChooser(emailIntent, context.getResources().getString(R.string.send_email_chooser)));
    }

    /**
     * Opens the share dialog for the item once its reference link is short. With no link, or a
     * link that is already short, the dialog opens at once. Otherwise shortening runs bound to the
     * activity lifecycle, and SocialHelper$5 continues when it ends. Nothing happens unless the
     * activity is non-null and resumed.
     */
    public static void shareItem(FlipboardActivity activity, FeedItem item, Section section) {
        if (activity != null && activity.isResumed) {
            if (item != null) {
                ShareDialogFragment shareDialog = new ShareDialogFragment();
                Bundle extras = buildReferenceBundle(item, section);
                String link = extras.getString("flipboard.extra.reference.link");
                if (link == null || FlipboardUtil.isShortenedUrl(link)) {
                    shareDialog.setArguments(extras);
                    shareDialog.show(activity.getSupportFragmentManager(), "share");
                    return;
                }
                // doOnTerminate fires for both success and error; SocialHelper$5 gets the dialog,
                // the same extras bundle given to shortenUrl, and the activity.
                LifecycleObservable.bindActivityLifecycle(activity.lifecycle.asObservable(), FlapClient.shortenUrl(activity, extras, link).doOnTerminate(new SocialHelper$5(shareDialog, extras, activity))).subscribe(new ObserverAdapter());
                return;
            }
            // A null item is recorded with the crash handler instead of throwing, and nothing is
            // shown.
            ExceptionHandler.saveException(new IllegalArgumentException("Caught: item is null when trying to share using intent"), new FlCrashListener());
        }
    }

    /**
     * Opens ComposeActivity with reference extras copied from buildReferenceBundle; keys missing
     * from the bundle come through as null extras. Unlike composeWithAccount, it passes no type or
     * selected account and does not ask for a result.
     */
    public static void composePost(FeedItem item, FlipboardActivity activity, Section section) {
        Bundle extras = buildReferenceBundle(item, section);
        Intent intent = new Intent(activity, ComposeActivity.class);
        intent.putExtra("flipboard.extra.reference", extras.getString("flipboard.extra.reference"));
        intent.putExtra("flipboard.extra.reference.author", extras.getString("flipboard.extra.reference.author"));
        intent.putExtra("flipboard.extra.reference.link", extras.getString("flipboard.extra.reference.link"));
        intent.putExtra("flipboard.extra.reference.service", extras.getString("flipboard.extra.reference.service"));
        intent.putExtra("flipboard.extra.reference.title", extras.getString("flipboard.extra.reference.title"));
        if (section != null) {
            intent.putExtra("extra_section_id", section.info.remoteid);
        }
        activity.startActivity(intent);
    }

    /**
     * Emails the item, using the same shortening rule as shareItem. When shortening is needed,
     * SocialHelper$6 calls sendShareIntent after it terminates; otherwise sendShareIntent runs
     * here.
     */
    public static void shareViaEmail(FlipboardActivity activity, FeedItem item, Section section) {
        Bundle bundle = buildReferenceBundle(item, section);
        String link = bundle.getString("flipboard.extra.reference.link");
        if (link == null || FlipboardUtil.isShortenedUrl(link)) {
            sendShareIntent(activity, item, section, bundle);
        } else {
            LifecycleObservable.bindActivityLifecycle(activity.lifecycle.asObservable(), FlapClient.shortenUrl(activity, bundle, link).doOnTerminate(new SocialHelper$6(activity, item, section, bundle))).subscribe(new ObserverAdapter());
        }
    }

    /**
     * Builds the email SEND intent. The subject is the reference title prefixed with the item's
     * kind. The HTML body holds the excerpt, link and app footer, with an optional cover image
     * attached. With a cover URL, SocialHelper$7 opens the chooser after the download; otherwise
     * it opens here. The share event and any ad share metric are recorded before the user picks a
     * mail app.
     */
    static void sendShareIntent(FlipboardActivity activity, FeedItem item, Section section, Bundle bundle) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        intent.setType("message/rfc822");
        String title = bundle.getString("flipboard.extra.reference.title");
        if (title == null) {
            title = "";
        }
        // The first matching kind wins, in this order; e.g. a video titled T becomes
        // "<share_type_video text>: T". Sections instead use share_section_subject as a format
        // string around the title.
        if (item.isPost()) {
            title = Format.format("%s: %s", FlipboardApplication.instance.getResources().getString(R.string.share_type_article), title);
        } else if (item.isVideo()) {
            title = Format.format("%s: %s", FlipboardApplication.instance.getResources().getString(R.string.share_type_video), title);
        } else if (item.isImage()) {
            title = Format.format("%s: %s", FlipboardApplication.instance.getResources().getString(R.string.share_type_photo), title);
        } else if (item.isAlbum()) {
            title = Format.format("%s: %s", FlipboardApplication.instance.getResources().getString(R.string.share_type_album), title);
        } else if (item.isAudio()) {
            title = Format.format("%s: %s", FlipboardApplication.instance.getResources().getString(R.string.share_type_audio), title);
        } else if (item.isSection()) {
            title = Format.format(FlipboardApplication.instance.getResources().getString(R.string.share_section_subject), title);
        }
        if (title != null) {
            intent.putExtra("android.intent.extra.SUBJECT", title);
        }
        // The body starts from the reference title. When the bundle has a link, it is added as an
        // anchor: on its own if the title is null or empty, or after two breaks if the title
        // contains no link. A title that already contains a link is used as is.
        String excerpt = bundle.getString("flipboard.extra.reference.title");
        if (bundle.containsKey("flipboard.extra.reference.link")) {
            String link = bundle.getString("flipboard.extra.reference.link");
            if (excerpt == null || excerpt.length() == 0) {
                excerpt = Format.format("<a href=%s>%s</a>", link, link);
            } else if (JavaUtil.findLinks(excerpt, 0).isEmpty()) {
                excerpt = Format.format("%s<BR/><BR/><a href=%s>%s</a>", excerpt, link, link);
            }
        }
        String appFooter = FlipboardApplication.instance.getResources().getString(R.string.email_app_footer);
        String emailBody = Format.format("%s<BR/><BR/>%s", excerpt, Format.format(appFooter, FlipboardManager.getAppDownloadUrl()));
        intent.putExtra("android.intent.extra.TEXT", Html.fromHtml(emailBody));
        String emailCoverImageUrl = null;
        // Sections take the smallest image URL of the section's cover item, trimmed, so section
        // must be non-null for them. Other items take their largest URL, falling back to the
        // primary item's.
        if (item.isSection()) {
            FeedItem sectionCoverItem = section.coverItem;
            if (!(sectionCoverItem == null || sectionCoverItem.getCoverImage() == null)) {
                emailCoverImageUrl = section.coverItem.getCoverImage().getSmallestUrl().trim();
            }
        } else {
            emailCoverImageUrl = item.getLargestUrl();
            if (emailCoverImageUrl == null) {
                emailCoverImageUrl = item.getPrimaryItem().getLargestUrl();
            }
        }
        if (emailCoverImageUrl != null) {
            // The chooser is opened by the download observer, so this method returns before the
            // email UI appears.
            DownloadManager.instance.download(emailCoverImageUrl, true, false).addObserver(new SocialHelper$7(activity, intent));
        } else {
            activity.startActivity(Intent.createChooser(intent, FlipboardApplication.instance.getResources().getString(R.string.share_email_chooser)));
        }
        UsageV2MigrationHelper.createEvent(item.isSection() ? UsageEvent$EventCategory.section : UsageEvent$EventCategory.item, UsageEvent$EventAction.share, section, item, "email").submit();
        // The ad metric is tracked only when the whole chain (ad, metric values, share) is
        // non-null.
        if (item.flintAd != null && item.flintAd.metric_values != null && item.flintAd.metric_values.share != null) {
            FLAdManager.trackMetric(item.flintAd.metric_values.share);
        }
    }

    /**
     * Collects the item's sharing reference into a Bundle under the flipboard.extra.reference.*
     * keys, plus extra_section_id and extra_current_item. A key is left out when its value is
     * null. Status items, section items and other items fill the title, author and excerpt
     * differently. The link is the item's source URL, or else the primary item's.
     */
    public static Bundle buildReferenceBundle(FeedItem item, Section section) {
        FeedItem primary = item.getPrimaryItem();
        Bundle bundle = new Bundle();
        // With the enable_flip_no_attrib preference on, the item id is left out, so receivers get
        // no reference id.
        if (!FlipboardManager.instance.prefs.getBoolean("enable_flip_no_attrib", false)) {
            bundle.putString("flipboard.extra.reference", item.id);
        }
        bundle.putString("flipboard.extra.reference.type", item.type);
        bundle.putString("flipboard.extra.reference.item.partner.id", item.getPartnerID());
        if (section != null) {
            bundle.putString("extra_section_id", section.info.remoteid);
        }
        bundle.putString("extra_current_item", item.getIdString());
        // Status items take the title and author from the primary item's stripped text and
        // username.
        if (item.isStatus()) {
            if (primary.text != null) {
                bundle.putString("flipboard.extra.reference.title", primary.getStrippedText());
            }
            if (primary.authorUsername != null) {
                bundle.putString("flipboard.extra.reference.author", primary.authorUsername);
            }
        } else if (item.isSection()) {
            if (section.getTitle() != null) {
                bundle.putString("flipboard.extra.reference.title", section.getTitle());
            }
            FeedItem coverItem = section.coverItem;
            if (coverItem != null && coverItem.getAuthorDisplayName() != null) {
                String author = Format.format(FlipboardApplication.instance.getResources().getString(R.string.by_author), coverItem.authorDisplayName);
                String shareText = "";
                if (author != null) {
                    bundle.putString("flipboard.extra.reference.author", author);
                }
                if (!(coverItem.commentary == null || coverItem.commentary.profileMetrics == null)) {
                    List<Metric> profileMetrics = coverItem.commentary.profileMetrics;
                    // Each metric of type "readers" overwrites shareText, so the last one wins.
                    // e.g. author text A, value 1200 and display name readers give A, a blank
                    // line, then "1200 readers". With no such metric, the excerpt stays empty.
                    for (int i = 0; i < profileMetrics.size(); i++) {
                        Metric metric = profileMetrics.get(i);
                        String displayText = metric.displayName;
                        String valueText = metric.value;
                        if (metric.type != null && metric.type.equals("readers")) {
                            shareText = author + "\r\n\r\n" + valueText + " " + displayText;
                        }
                    }
                }
                // The excerpt key is written, possibly empty, whenever the cover item has an
                // author display name.
                bundle.putString("flipboard.extra.reference.excerpt", shareText);
            }
        } else {
            if (item.title != null) {
                bundle.putString("flipboard.extra.reference.title", item.title);
            }
            if (item.getStrippedExcerptText() != null) {
                bundle.putString("flipboard.extra.reference.excerpt", item.getStrippedExcerptText());
            }
        }
        if (item.sourceURL != null) {
            bundle.putString("flipboard.extra.reference.link", item.sourceURL);
        } else if (primary.sourceURL != null) {
            bundle.putString("flipboard.extra.reference.link", primary.sourceURL);
        }
        if (item.service != null) {
            bundle.putString("flipboard.extra.reference.service", item.service);
        }
        return bundle;
    }

    /**
     * Starts SocialCardActivity for a result with request code 101, passing the section id, the
     * item id and the name of the navigation source; section must be non-null.
     */
    public static void openSocialCardActivity(FeedItem item, Section section, FlipboardActivity activity, UsageEvent$SocialCardNavFrom socialCardNavFrom) {
        Intent intent = new Intent(activity, SocialCardActivity.class);
        intent.putExtra("sid", section.info.remoteid);
        intent.putExtra("extra_current_item", item.getIdString());
        intent.putExtra("extraNavFrom", socialCardNavFrom.name());
        activity.startActivityForResult(intent, 101);
    }

    /**
     * Opens a section for the item's primary item. If that item has a detail section link, the
     * section is built from the link. Otherwise it is built from the item and its primary item.
     * The section is added to the user, with no duplicate check, before its intent starts.
     */
    public static void openSectionForItem(FeedItem item, FlipboardActivity activity, Bundle extras) {
        FeedItem subItem = item.getPrimaryItem();
        if (subItem.getDetailSectionLink() == null) {
            if (subItem.isStatus()) {
                // For status items, each entry of item.items that has no referrers gets the
                // primary item as its only referrer, in an immutable list; item.items must be
                // non-null here.
                for (FeedItem tocItem : item.items) {
                    if (tocItem.referredByItems == null) {
                        tocItem.referredByItems = Collections.singletonList(subItem);
                    }
                }
            }
            Section s = new Section(item, subItem);
            FlipboardManager.instance.user.addSection(s);
            activity.startActivity(s.createIntent(activity, extras));
        } else {
            Section s = new Section(subItem.getDetailSectionLink());
            FlipboardManager.instance.user.addSection(s);
            activity.startActivity(s.createIntent(activity, extras));
        }
    }

    /**
     * Unlike openSectionForItem, this adds the section only when the user has none with the same
     * remote id, then starts it.
     */
    public static void openSection(Section section, Context activity, Bundle extras) {
        if (manager.user.findSection(section.info.remoteid) == null) {
            manager.user.addSection(section);
        }
        activity.startActivity(section.createIntent(activity, extras));
    }

    public static boolean canFlip() {
        return !FlipboardManager.isFlipDisabled();
    }

    /**
     * Shows the flip UI for an item in the activity's bottom sheet. With a background view, that
     * view turns black. As the sheet rises, the view shrinks and moves into the area above the
     * sheet while its siblings fade and are hidden. On dismiss the siblings come back. Without a
     * background view the sheet is shown plainly. Nothing happens when flipping is disabled.
     */
    public static void flipItemToSheet(FlipboardActivity activity, View backgroundView, Section section, FeedItem feedItem, UsageEvent$FlipItemNavFrom navFrom) {
        if (canFlip()) {
            FlipUIController controller = new FlipUIController(activity, section, feedItem, navFrom, new SocialHelper$8(activity));
            controller.captionEditListener = new SocialHelper$9(activity);
            Drawable backgroundDrawable;
            if (backgroundView != null) {
                // The original background is kept so SocialHelper$10 can put it back once the
                // sheet is HIDDEN.
                backgroundDrawable = backgroundView.getBackground();
                backgroundView.setBackgroundColor(activity.getResources().getColor(R.color.black));
            } else {
                backgroundDrawable = null;
            }
            activity.bottomSheet.setOnSheetStateChangeListener(new SocialHelper$10(activity, backgroundView, backgroundDrawable));
            if (backgroundView != null) {
                float margin = activity.getResources().getDimension(R.dimen.flip_sheet_margin);
                // Target area: the content root's height minus a third of the sheet's height and
                // two margins, and its width minus two margins; e.g. root 1920, sheet 900, margin
                // 20 give 1920 − 300 − 40 = 1580.
                float targetHeight = (float) activity.getContentRoot().getHeight() - activity.bottomSheet.getHeight() / 3 - margin * 2.0f;
                float targetWidth = activity.getContentRoot().getWidth() - margin * 2.0f;
                // shrink the view only if it does not fit the area above the sheet
                float targetScale;
                // The larger of the width and height ratios picks the tighter side, and the view
                // is scaled to fit it, never above 1. e.g. 1080×1800 in 1040×1580: 1.038 against
                // 1.139, so height decides and the scale is 1580/1800 ≈ 0.878.
                if (backgroundView.getWidth() / targetWidth > backgroundView.getHeight() / targetHeight) {
                    targetScale = backgroundView.getWidth() < targetWidth ? 1.0f : targetWidth / backgroundView.getWidth();
                } else {
                    targetScale = backgroundView.getHeight() < targetHeight ? 1.0f : targetHeight / backgroundView.getHeight();
                }
                int[] loc = AndroidUtil.getLocationInAncestor(backgroundView, activity.getContentRoot());
                // The view's centre in content-root coordinates. The target offsets move that
                // centre to the middle of the target area, which starts one margin in from the
                // top-left.
                float initialX = loc[0] + backgroundView.getWidth() / 2.0f;
                float initialY = loc[1] + backgroundView.getHeight() / 2.0f;
                float targetX = targetWidth / 2.0f + margin - initialX;
                float targetY = margin + targetHeight / 2.0f - initialY;
                int targetColor;
                // The backdrop colour blends a fixed colour with the image's first dominant
                // colour. It falls back to another fixed colour when there is no image or no
                // dominant colour.
                if (feedItem.hasImage()) {
                    int[] colors = feedItem.getImage().getDominantColors();
                    if (colors.length > 0) {
                        targetColor = AndroidUtil.blendColors(activity.getResources().getColor(R.color.flip_sheet_blend), colors[0]);
                    } else {
                        targetColor = activity.getResources().getColor(R.color.flip_sheet_fallback);
                    }
                } else {
                    targetColor = activity.getResources().getColor(R.color.flip_sheet_fallback);
                }
                List<View> viewsToHide;
                // Siblings are collected for the transformer to fade, and hidden right away; when
                // the view is the content root the list stays empty.
                if (activity.getContentRoot() != backgroundView) {
                    viewsToHide = AndroidUtil.getOtherViews(backgroundView, activity.getContentRoot());
                    AndroidUtil.setOtherViewsVisible(backgroundView, activity.getContentRoot(), false);
                } else {
                    viewsToHide = new ArrayList<>();
                }
                ArgbEvaluator evaluator = new ArgbEvaluator();
                // SocialHelper$11 drives the animation, and SocialHelper$12 restores the siblings
                // and the backdrop on dismiss.
                activity.bottomSheet.showWithSheetView(controller.view, new SocialHelper$11(backgroundView, targetX, targetY, targetScale, viewsToHide, evaluator, targetColor), new SocialHelper$12(activity, backgroundView));
            } else {
                activity.bottomSheet.showWithSheetView(controller.view);
            }
        }
    }

    /**
     * Asks the user to sign in; SocialHelper$13 handles the buttons and receives the source
     * string.
     */
    public static void showLoginPrompt(FlipboardActivity activity, String source) {
        FLAlertDialogFragment d = new FLAlertDialogFragment();
        d.setTitleId(R.string.sign_in);
        d.setMessageId(R.string.login_prompt_message);
        d.setNegativeButtonTextId(R.string.cancel);
        d.setPositiveButtonTextId(R.string.sign_in);
        d.listener = new SocialHelper$13(activity, source);
        d.show(activity.getSupportFragmentManager(), "login");
    }

    /**
     * Shows the flip sheet with no background view, so there is no shrink animation and no sibling
     * hiding.
     */
    public static void flipItem(FlipboardActivity activity, FeedItem item, Section section, UsageEvent$FlipItemNavFrom navFrom) {
        flipItemToSheet(activity, null, section, item, navFrom);
    }

    public static void showSectionDetail(FlipboardActivity activity, FeedItem item, Section section) {
        activity.reportIssueForItem(section, item);
    }

    /**
     * Asks the user to confirm flagging the item; SocialHelper$14 hides and flags the item if they
     * confirm.
     */
    public static void showFlagDialog(FlipboardActivity activity, Section section, FeedItem item) {
        FLAlertDialogFragment d = new FLAlertDialogFragment();
        d.setTitleId(R.string.flag_title);
        d.setMessageId(R.string.flag_message);
        d.setNegativeButtonTextId(R.string.cancel);
        d.setPositiveButtonTextId(R.string.report);
        d.listener = new SocialHelper$14(item, section);
        d.show(activity.getSupportFragmentManager(), "flag");
    }

    /**
     * Opens the item's link: the first entry of item.urls when the list is non-empty, else
     * sourceURL. If the item's content service has an account with cookies, the link opens inside
     * the app; otherwise a VIEW intent is sent. Nothing happens when the item or its sourceURL is
     * null, even if urls has entries.
     */
    public static void openSourceUrl(FlipboardActivity activity, FeedItem item) {
        if (item != null && item.sourceURL != null) {
            String openSourceUrl;
            if (item.urls == null || item.urls.isEmpty()) {
                openSourceUrl = item.sourceURL;
            } else {
                openSourceUrl = item.urls.get(0);
            }
            if (item.contentService != null) {
                Account account = manager.user.getAccount(item.contentService);
                if (account != null && account.userService.cookies != null) {
                    FlipboardUtil.openUrlInApp(activity, openSourceUrl, item.sectionID);
                    return;
                }
            }
            Uri uri = Uri.parse(openSourceUrl);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            // Browsers use this application id to reuse one window for links opened from this app.
            intent.putExtra("com.android.browser.application_id", "flipboard");
            activity.startActivity(intent);
        }
    }

    /**
     * Saves the item at once when the user has a read-later service. Otherwise it prompts for
     * sign-in, and SocialHelper$15 opens the read-later login. currentFeedItem is cleared first so
     * no item from an earlier prompt stays pending.
     */
    public static void readLater(FlipboardActivity activity, FeedItem item) {
        activity.currentFeedItem = null;
        if (manager.user.getReadLaterService() != null) {
            saveForLater(item, activity);
        } else {
            FLAlertDialogFragment dialog = new FLAlertDialogFragment();
            dialog.setTitleId(R.string.login_required_title);
            dialog.setMessageId(R.string.read_later_login_message);
            dialog.setNegativeButtonTextId(R.string.cancel);
            dialog.setPositiveButtonTextId(R.string.read_later_sign_in);
            dialog.listener = new SocialHelper$15(activity, item);
            dialog.show(activity.getSupportFragmentManager(), "read_later");
        }
    }

    /**
     * Asks the server to set the cover, then changes the local cover item without waiting for the
     * reply; the reply refreshes the section. section.coverItem must be non-null.
     */
    public static void setAsSectionCover(FlipboardActivity activity, FeedItem item, Section section) {
        ShareHelper.setSectionCover(section, item, new SocialHelper$16(section));
        FeedItem coverItem = section.coverItem;
        // The existing cover item object is modified in place to point at the new item and its
        // image.
        coverItem.mainItem = item;
        coverItem.coverImage = item.coverImage;
        if (!coverItem.isSectionCover()) {
            coverItem.type = "sectionCover";
        }
        // If the new item has no cover image, the cover item's own image is used.
        if (coverItem.coverImage == null) {
            coverItem.coverImage = coverItem.getImage();
        }
        if (ItemUtil.isValidItem(coverItem)) {
            section.coverItem = coverItem;
        }
        // The section is saved before observers get NEW_TOC_ITEM and then END_UPDATE. That header
        // marks the change as a refresh. The section is refreshed once the server has the new
        // cover (SocialHelper$16), so the refresh cannot bring the old one back.
        section.setChanged(true);
        section.save();
        section.notifyObservers(Section$Message.NEW_TOC_ITEM, null);
        section.notifyEndUpdate();
        // Only a FeedActivity gets the follow-up SocialHelper$17 task.
        if (activity instanceof FeedActivity) {
            manager.post(new SocialHelper$17(activity, item));
        }
    }

    /**
     * Posts the item through ShareHelper; SocialHelper$18 turns success into an ItemHidden event
     * and failure into a toast.
     */
    public static void shareItemViaHelper(FlipboardActivity activity, FeedItem item, Section section) {
        ShareHelper.postItem(section, item, new SocialHelper$18(item, activity));
    }

    /**
     * Like composePost, but it also passes the account's service as the selected account, plus the
     * reference type, and starts with request code 2 for a result. A null account just leaves out
     * the selection.
     */
    public static void composeWithAccount(Account account, FlipboardActivity activity, FeedItem item, Section section) {
        Bundle extras = buildReferenceBundle(item, section);
        Intent intent = new Intent(activity, ComposeActivity.class);
        if (account != null) {
            intent.putExtra("flipboard.extra.selectedAccount", account.getService());
        }
        intent.putExtra("flipboard.extra.reference", extras.getString("flipboard.extra.reference"));
        intent.putExtra("flipboard.extra.reference.author", extras.getString("flipboard.extra.reference.author"));
        intent.putExtra("flipboard.extra.reference.link", extras.getString("flipboard.extra.reference.link"));
        intent.putExtra("flipboard.extra.reference.service", extras.getString("flipboard.extra.reference.service"));
        intent.putExtra("flipboard.extra.reference.title", extras.getString("flipboard.extra.reference.title"));
        intent.putExtra("flipboard.extra.reference.type", extras.getString("flipboard.extra.reference.type"));
        if (section != null) {
            intent.putExtra("extra_section_id", section.info.remoteid);
        }
        activity.startActivityForResult(intent, 2);
    }

    /**
     * Prompts for the service login; on success SocialHelper$19 composes with the account that now
     * exists.
     */
    public static void loginAndShare(ConfigService service, FlipboardActivity activity, FeedItem item, Section section) {
        showServiceLogin(activity, service, new SocialHelper$19(activity, item, section));
    }

    /**
     * Shares the item's primary item through that item's own service. When offline it shows an
     * error. With no account it shows a login prompt whose SocialHelper$20 reopens the chooser
     * after a successful login. Otherwise the chooser is shown at once. The connectivity check
     * runs before the check that the activity is resumed.
     */
    public static void shareToService(FlipboardActivity activity, Section section, FeedItem item) {
        if (!NetworkManager.instance.isConnected()) {
            FLToast.showError(activity, activity.getResources().getString(R.string.network_offline));
            return;
        }
        if (activity != null && activity.isResumed) {
            FeedItem feedItem = item.getPrimaryItem();
            ConfigService service = manager.getConfigService(feedItem.service);
            if (manager.user.getAccount(service.id) == null) {
                FLAlertDialogFragment dialog = new FLAlertDialogFragment();
                dialog.setTitleId(R.string.login_required_title);
                dialog.message = SocialFormatter.getShareLoginMessage(activity, service);
                dialog.setNegativeButtonTextId(R.string.cancel);
                dialog.setPositiveButtonTextId(R.string.ok);
                dialog.listener = new SocialHelper$20(activity, service, section, feedItem);
                dialog.show(activity.getSupportFragmentManager(), "login");
                return;
            }
            showShareChooser(activity, section, feedItem);
        }
    }

    /**
     * Offers up to two share actions from the service config: the primary title sends a share
     * request, and the secondary title opens compose. A single action runs at once with no dialog.
     * Two actions are shown as a list handled by SocialHelper$24. With none, nothing happens.
     */
    public static void showShareChooser(FlipboardActivity activity, Section section, FeedItem item) {
        ConfigService service = manager.getConfigService(item.service);
        List<CharSequence> itemLabels = new ArrayList<>();
        List<DialogInterface.OnClickListener> itemClickListeners = new ArrayList<>();
        SocialHelper$21 shareCallback = new SocialHelper$21(item, service, activity);
        String primaryShareButtonTitle = service.primaryShareButtonTitle();
        if (primaryShareButtonTitle != null) {
            itemLabels.add(primaryShareButtonTitle);
            itemClickListeners.add(new SocialHelper$22(section, item, shareCallback));
        }
        String secondaryShareButtonTitle = service.secondaryShareButtonTitle();
        if (secondaryShareButtonTitle != null) {
            itemLabels.add(secondaryShareButtonTitle);
            itemClickListeners.add(new SocialHelper$23(item, activity, section));
        }
        if (itemClickListeners.size() == 1) {
            // Called with a null dialog and index 0, so neither entry listener may use those
            // arguments.
            itemClickListeners.get(0).onClick(null, 0);
        } else if (itemLabels.size() > 1) {
            FLAlertDialogFragment d = new FLAlertDialogFragment();
            d.items = itemLabels.toArray(new CharSequence[itemLabels.size()]);
            d.listener = new SocialHelper$24(itemClickListeners);
            d.show(activity.getSupportFragmentManager(), "choose");
        }
    }

    public static boolean isStatusPost(FeedItem item) {
        return item.getPrimaryItem().isStatus();
    }

    /**
     * Prompts for a login to the service. SocialHelper$25 starts the login, and through
     * SocialHelper$25$1 the observer learns whether an account now exists.
     */
    public static void showServiceLogin(FlipboardActivity activity, ConfigService service, SocialHelper$ServiceLoginObserver observer) {
        FLAlertDialogFragment d = new FLAlertDialogFragment();
        d.setTitleId(R.string.login_required_title);
        d.message = Format.format(activity.getString(R.string.service_login_message), service.getName());
        d.setNegativeButtonTextId(R.string.cancel);
        d.setPositiveButtonTextId(R.string.ok);
        d.listener = new SocialHelper$25(activity, service, observer);
        d.show(activity, "login");
    }

    /**
     * Sends a save request for the item to the user's read-later service, and SocialHelper$26
     * handles the result. Does nothing when there is no read-later service or the item has no
     * source URL.
     */
    public static void saveForLater(FeedItem item, FlipboardActivity activity) {
        String readLaterServiceId = FlipboardManager.instance.user.getReadLaterService();
        if (readLaterServiceId != null && item.sourceURL != null) {
            ConfigService readLaterService = manager.getConfigService(String.valueOf(readLaterServiceId));
            String readLaterServiceName = readLaterService.getName();
            Flap flap = manager.getFlap();
            User user = FlipboardManager.instance.user;
            SocialHelper$26 saveCallback = new SocialHelper$26(item, readLaterService, activity, readLaterServiceName, readLaterServiceId);
            new Flap$SaveRequest(flap, user).save(readLaterServiceId, item, saveCallback);
        }
    }

    /**
     * Builds the author options list in this order: view author when the link allows it, mute in
     * this magazine for magazines, mute everywhere, then report when it applies. A null item is
     * replaced with one built from the author link.
     */
    public static void showItemOptions(FlipboardActivity activity, Section section, FeedSectionLink authorLink, FeedItem item, FLPopoverWindow popoverWindow) {
        boolean showBlockSourceOption;
        boolean showReportOption = true;
        // The assert is checked only when assertions are enabled; authorLink must be non-null
        // either way, since it is dereferenced below.
        assert authorLink.username != null;
        if (item == null) {
            item = new FeedItem(authorLink);
        }
        List<CharSequence> itemLabels = new ArrayList<>();
        List<DialogInterface.OnClickListener> itemClickListeners = new ArrayList<>();
        if (authorLink.canShowSection(section.info.remoteid)) {
            itemLabels.add(activity.getResources().getString(R.string.view_author));
            itemClickListeners.add(new SocialHelper$27(popoverWindow, section, authorLink, activity));
        }
        if (section.isMagazine()) {
            itemLabels.add(Format.format(activity.getResources().getString(R.string.mute_author_in), section.getTitle()));
            itemClickListeners.add(createMuteListener(activity, section, item));
        }
        // This mute entry is always present and passes no section, so it mutes everywhere.
        // Magazines also get the magazine-scoped entry above it.
        itemLabels.add(Format.format(activity.getResources().getString(section.isMagazine() ? R.string.mute_author_everywhere : R.string.mute_author_option)));
        itemClickListeners.add(createMuteListener(activity, null, item));
        // The report entry is added only when the item's service equals "flipboard" ignoring case,
        // item.userid is non-null, and that id differs from the current user's uid;
        // showBlockSourceOption ends up holding that combined result.
        if (item.service == null || !item.service.equalsIgnoreCase("flipboard")) {
            showBlockSourceOption = false;
        } else {
            showBlockSourceOption = true;
        }
        if (!(showBlockSourceOption & (item.userid != null))) {
            showReportOption = false;
        }
        if (showReportOption && !item.userid.equals(FlipboardManager.instance.user.uid)) {
            showBlockSourceOption = true;
        } else {
            showBlockSourceOption = false;
        }
        if (showBlockSourceOption) {
            itemLabels.add(Format.format(activity.getResources().getString(R.string.report)));
            itemClickListeners.add(new SocialHelper$35(activity, item, section));
        }
        FLAlertDialogFragment d = new FLAlertDialogFragment();
        d.items = itemLabels.toArray(new CharSequence[itemLabels.size()]);
        // Labels and listeners are appended in pairs, so index i of each list refers to the same
        // entry.
        d.listener = new SocialHelper$28(itemClickListeners);
        d.show(activity.getSupportFragmentManager(), "choose");
    }

    private static DialogInterface.OnClickListener createMuteListener(FlipboardActivity activity, Section section, FeedItem item) {
        return new SocialHelper$29(activity, section, item);
    }

    /**
     * Offers muting the source when the item has a source domain. Otherwise it offers muting the
     * author when the primary item has an author section link. A single action runs at once
     * without a dialog; otherwise the list goes to a dialog handled by SocialHelper$32.
     */
    public static void showMuteOptions(FlipboardActivity activity, Section section, FeedItem item) {
        List<String> menuItems = new ArrayList<>(2);
        List<Runnable> runnables = new ArrayList<>(2);
        if (JavaUtil.isEmpty(item.sourceDomain)) {
            if (item.getPrimaryItem().getAuthorSectionLink() != null) {
                menuItems.add(activity.getString(R.string.mute_this_author));
                runnables.add(new SocialHelper$31(activity, section, item));
            }
        } else {
            menuItems.add(activity.getString(R.string.mute_source));
            runnables.add(new SocialHelper$30(activity, item));
        }
        if (runnables.size() == 1) {
            runnables.get(0).run();
        } else {
            FLAlertDialogFragment d = new FLAlertDialogFragment();
            d.items = menuItems.toArray(new String[menuItems.size()]);
            d.listener = new SocialHelper$32(runnables);
            d.show(activity, "mute_options");
        }
    }

    /**
     * Asks the user to confirm muting the item's author. Inside a magazine the message names the
     * magazine, and SocialHelper$33 ties the mute to that section. Otherwise the mute uses no
     * section.
     */
    public static void showMuteDialog(FlipboardActivity activity, Section section, FeedItem item) {
        boolean fromMag;
        if (section == null || !section.isMagazine()) {
            fromMag = false;
        } else {
            fromMag = true;
        }
        FLAlertDialogFragment dialog = new FLAlertDialogFragment();
        dialog.setTitleId(R.string.mute_author_title);
        String titleForDisplay = ItemDisplayUtil.getTitleForDisplay(item);
        // The item's service needs a config, since its name goes into the message.
        ConfigService service = manager.getConfigService(item.service);
        if (fromMag) {
            dialog.message = Format.format(activity.getResources().getString(R.string.mute_author_in_magazine_message), titleForDisplay, service.getName(), section.getTitle());
        } else {
            dialog.message = Format.format(activity.getResources().getString(R.string.mute_author_message), titleForDisplay, service.getName());
        }
        dialog.setNegativeButtonTextId(R.string.cancel);
        dialog.setPositiveButtonTextId(R.string.mute);
        dialog.listener = new SocialHelper$33(fromMag, item, section);
        dialog.show(activity, "mute");
    }

    /**
     * Asks the user to confirm muting the item's source domain, which goes into the message;
     * SocialHelper$34 applies the mute.
     */
    public static void showMuteSourceDialog(FlipboardActivity activity, FeedItem item) {
        FLAlertDialogFragment dialog = new FLAlertDialogFragment();
        dialog.setTitleId(R.string.mute_source);
        dialog.message = Format.format(activity.getResources().getString(R.string.mute_source_message), item.sourceDomain);
        dialog.setNegativeButtonTextId(R.string.cancel);
        dialog.setPositiveButtonTextId(R.string.mute);
        dialog.listener = new SocialHelper$34(item);
        dialog.show(activity, "mute_source");
    }

    /**
     * Shows the social card dialog unless social cards are disabled or the activity is null or not
     * resumed. Items with no social context and a false isGoogleReaderItem() use the "flipboard"
     * config; others use the primary item's service. No card is shown when the resolved id is
     * "googlereader".
     */
    public static void showSocialCard(FlipboardActivity activity, Section section, FeedItem item, FeedItem feedItem, UsageEvent$SocialCardNavFrom navFrom) {
        if (!manager.isSocialCardDisabled() && activity != null && activity.isResumed) {
            ConfigService serviceConfig;
            if (!item.hasSocialContext() && !item.isGoogleReaderItem()) {
                serviceConfig = FlipboardManager.instance.getConfigService("flipboard");
            } else {
                serviceConfig = FlipboardManager.instance.getConfigService(item.getPrimaryItem().service);
            }
            if (!serviceConfig.id.equals("googlereader")) {
                SocialCardFragment socialCardDialogFragment = new SocialCardFragment();
                socialCardDialogFragment.secondaryItem = item;
                socialCardDialogFragment.primaryItem = item.getPrimaryItem();
                socialCardDialogFragment.feedItem = feedItem;
                socialCardDialogFragment.section = section;
                socialCardDialogFragment.showingCard = true;
                socialCardDialogFragment.setStyleId(R.style.SocialCardDialog);
                socialCardDialogFragment.navFrom = navFrom;
                socialCardDialogFragment.show(activity.getSupportFragmentManager(), "social_card");
            }
        }
    }

    /**
     * Adds one to a per-user counter in the manager's preferences, keyed by key combined with the
     * current uid. A missing counter counts as 0, so the first call stores 1.
     */
    public static void incrementUsageCount(String key) {
        key = FLPreferenceFragment.getUserKey(key, FlipboardManager.instance.user.uid);
        int count = FlipboardManager.instance.prefs.getInt(key, 0) + 1;
        FlipboardManager.instance.prefs.edit().putInt(key, count).apply();
    }

    /**
     * Decides whether to offer following the service's company account. The service must have such
     * an account id, must not be "flipboard" or on the user's blacklist, and must have a signed-in
     * account. The per-user counter stored under its id must also be 0, 4 or 9. If the counter
     * rises by one each time, that is the 1st, 5th and 10th check.
     */
    public static boolean shouldPromptFollow(ConfigService service) {
        String serviceId = service.id;
        boolean serviceNotBlackListed;
        if (serviceId != null) {
            User user = FlipboardManager.instance.user;
            boolean blackListed = false;
            if (user.hasUserState()) {
                List<String> blackList = user.userState.state.data.flipboardCompanyFollowPromptBlacklist;
                blackListed = blackList != null && blackList.contains(serviceId);
            }
            serviceNotBlackListed = !blackListed;
        } else {
            // A null service id is never prompted.
            serviceNotBlackListed = false;
        }
        String key = FLPreferenceFragment.getUserKey(serviceId, FlipboardManager.instance.user.uid);
        int count = FlipboardManager.instance.prefs.getInt(key, 0);
        // The non-short-circuit & evaluates every operand, but each is a plain boolean, so the
        // result is the same as with &&.
        boolean promptForCount = (count == 0 || count == 4 || count == 9) & serviceNotBlackListed;
        boolean loggedInToService = !"flipboard".equals(serviceId) && FlipboardManager.instance.user.getAccount(serviceId) != null;
        return service.flipboardCompanyAccountUserId != null & promptForCount & loggedInToService;
    }

    /**
     * Shows the follow prompt with No thanks, Not now and Follow buttons. The "instagram" id gets
     * a photo-specific message; other services get a message built from their display name.
     * SocialHelper$36 handles the outcome.
     */
    public static void showFollowDialog(FlipboardActivity activity, ConfigService service) {
        String serviceId = service.id;
        String message = "instagram".equals(serviceId) ? activity.getString(R.string.follow_prompt_photos) : String.format(activity.getString(R.string.follow_prompt_service), service.displayName());
        FLAlertDialogFragment dialog = new FLAlertDialogFragment();
        dialog.message = message;
        dialog.setNegativeButtonTextId(R.string.no_thanks);
        dialog.setNeutralButtonTextId(R.string.not_now);
        dialog.setPositiveButtonTextId(R.string.follow);
        dialog.listener = new SocialHelper$36(service, serviceId);
        dialog.show(activity.getSupportFragmentManager(), "followFlipboardDialog");
    }
}
