/*
 * Drives the flip sheet: it builds a FlipUIView, then sends the item either into a magazine or to
 * a friend as a chat message. Magazine flips go through flipToMagazine, which first uploads a
 * local image and swaps sourceUrl for the uploaded URL, then either creates an isDummyMagazine
 * magazine on the server or goes straight to flipIntoMagazine, which posts the caption and logs a
 * usage event. share() opens the create-magazine screen and flips into the magazine it returns.
 * The view's grid, friend list and caption field call back into this controller, and
 * flipFinishedListener is told once a flip has been started.
 */
package flipboard.gui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.URLUtil;

import flipboard.activities.FlipboardActivity;
import flipboard.activities.FlipboardActivity$ActivityResultListener;
import flipboard.app.R;
import flipboard.flipchat.FLConversation;
import flipboard.flipchat.FLMessage;
import flipboard.flipchat.Flipchat;
import flipboard.gui.section.component.MagazineGridComponent;
import flipboard.io.NetworkManager;
import flipboard.json.JsonSerializationWrapper;
import flipboard.model.FLObject;
import flipboard.model.FeedItem;
import flipboard.model.FlapObjectResult;
import flipboard.model.Friend;
import flipboard.model.Magazine;
import flipboard.rx.ProgressTransformer;
import flipboard.service.FLAdManager;
import flipboard.service.Flap;
import flipboard.service.Flap$TypedResultObserver;
import flipboard.service.FlapClient;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.toolbox.AndroidUtil;
import flipboard.toolbox.usage.UsageEvent;
import flipboard.toolbox.usage.UsageEvent$FlipItemNavFrom;
import flipboard.toolbox.usage.UsageEvent$EventAction;
import flipboard.toolbox.usage.UsageEvent$EventCategory;
import flipboard.toolbox.usage.UsageEvent$CommonEventData;
import flipboard.toolbox.usage.UsageEvent$EventDataType;
import flipboard.toolbox.usage.UsageEvent$EventDataMethod;
import flipboard.util.ActivityUtil;
import flipboard.util.FlipboardUtil;
import flipboard.util.ObserverAdapter;
import flipboard.util.ShareHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.view.ViewObservable;
import rx.functions.Action1;
import rx.functions.Func1;

public class FlipUIController implements FlipUIView.OnFriendSelectedListener, MagazineGridComponent.OnMagazineSelectedListener {
    /**
     * Created by the constructor; its caption, share toggles and mention spans are read at flip
     * time.
     */
    public final FlipUIView view;

    final FlipboardActivity activity;
    final UsageEvent$FlipItemNavFrom navFrom;
    private final Section section;
    final FeedItem item;
    final String itemId;
    /**
     * Starts as the item's source URL and is replaced by the uploaded URL once a local image has
     * been uploaded; flipIntoMagazine sends it as the flip's url.
     */
    String sourceUrl;
    /**
     * True for an image item whose URL is not http or https; cleared after a successful upload so
     * later flips skip the upload.
     */
    boolean localImage;
    /**
     * Called without a null check in every flip path, so it must be supplied.
     */
    FlipUIController.OnFlipFinishedListener flipFinishedListener;
    /**
     * May be null or set after construction; the caption listeners read it only when the event
     * fires.
     */
    public FlipUIController.OnBeganEditingCaptionListener captionEditListener;

    @Override
    public void onMagazineSelected(Magazine magazine) {
        // Grid taps go through the same upload-then-flip path as every other magazine flip.
        flipToMagazine(magazine);
    }

    public FlipUIController(FlipboardActivity activity, Section section, FeedItem item, UsageEvent$FlipItemNavFrom navFrom, FlipUIController.OnFlipFinishedListener flipFinishedListener) {
        this.view = new FlipUIView(activity);
        this.activity = activity;
        this.section = section;
        this.item = item;
        this.navFrom = navFrom;
        this.view.commentary.setText(null);
        this.flipFinishedListener = flipFinishedListener;
        this.itemId = item.id;
        // The item's own URL wins; otherwise the primary item's URL is used, and if both are null
        // construction fails with NullPointerException.
        if (item.sourceURL != null) {
            sourceUrl = item.sourceURL;
        }
        else {
            if (item.getPrimaryItem().sourceURL == null) {
                throw new NullPointerException("referenceLink must not be null");
            }
            sourceUrl = item.getPrimaryItem().sourceURL;
        }
        // Example: an image item with a file: URL gives true, one with an https URL gives false;
        // non-image items are never local.
        this.localImage = item.isImage() && !URLUtil.isNetworkUrl(sourceUrl);
        view.magazineGridComponent.magazineSelectedListener = this;
        view.setOnFriendSelectedListener(this);
        // Tapping the caption and the caption gaining focus both report the start of editing.
        view.commentary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (captionEditListener != null) {
                    captionEditListener.onBeganEditingCaption();
                }
            }
        });
        view.commentary.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && captionEditListener != null) {
                    captionEditListener.onBeganEditingCaption();
                }
            }
        });
    }

    @Override
    public void share() {
        // Shadows the field: it stays null when image JSON is sent, so the create screen gets
        // either the image or the URL, never both.
        String sourceUrl = null;
        String itemJSON = null;
        // A local file is uploaded first; the create screen opens only after the upload emits its
        // share text.
        if (localImage) {
            ViewObservable.bindView(view, fetchShareText(this.sourceUrl))
                    .compose(new ProgressTransformer<String>(activity, (byte) 0))
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String shareText) {
                            // The new magazine gets the uploaded URL, as flipToMagazine does.
                            FlipUIController.this.sourceUrl = shareText;
                            localImage = false;
                            // Only the image JSON is passed here; the uploaded URL reaches the
                            // later flip through the field.
                            ActivityUtil.openCreateMagazine(activity, navFrom.toString(), FlipUIController.this.item.getImage() != null ? JsonSerializationWrapper.toJson(FlipUIController.this.item.getImage()) : null, null, 2732, new FlipboardActivity$ActivityResultListener() {
                                @Override
                                public void onActivityResult(int requestCode, int resultCode, Intent intent) {
                                    // A cancelled result or one without data flips nothing.
                                    // The new magazine is found by remote id among the user's
                                    // magazines. Nothing happens if no magazine matches.
                                    if (resultCode == Activity.RESULT_OK && intent != null) {
                                        for (Magazine magazine : FlipboardManager.instance.user.getMagazines()) {
                                            if (magazine.remoteid.equals(intent.getStringExtra("extra_created_magazine_id"))) {
                                                flipIntoMagazine(magazine);
                                                flipFinishedListener.onFlipFinished();
                                                break;
                                            }
                                        }
                                    }
                                }
                            });

                        }
                    });
        }
        else {
            if (item.getImage() != null) {
                itemJSON = JsonSerializationWrapper.toJson(item.getImage());
            }
            else {
                sourceUrl = this.sourceUrl;
            }
            // The result handler matches the new magazine's remote id as in the local-image
            // branch, then flips and reports the flip finished.
            ActivityUtil.openCreateMagazine(activity, navFrom.toString(), itemJSON, sourceUrl, 2732, new FlipboardActivity$ActivityResultListener() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent intent) {
                    if (resultCode == Activity.RESULT_OK && intent != null) {
                        for (Magazine magazine : FlipboardManager.instance.user.getMagazines()) {
                            if (magazine.remoteid.equals(intent.getStringExtra("extra_created_magazine_id"))) {
                                flipIntoMagazine(magazine);
                                flipFinishedListener.onFlipFinished();
                                break;
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Emits the share text returned by ShareHelper.uploadImage for the given URL, delivered
     * through postOnMainThread, and then completes.
     */
    private Observable<String> fetchShareText(final String url) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                // The upload runs inside the subscribe call, before anything is posted, so the
                // subscribing thread waits for it.
                final String shareText = ShareHelper.uploadImage(activity, url);
                FlipboardManager manager = FlipboardManager.instance;
                subscriber.isUnsubscribed();
                // onNext and onCompleted are posted together, so the subscriber sees the value and
                // the end on the main thread.
                manager.postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        subscriber.onNext(shareText);
                        subscriber.onCompleted();
                    }
                });
            }
        }).onErrorResumeNext(new Func1<Throwable, Observable<String>>() {
            // An exception from the upload ends up here instead of reaching the subscriber, and
            // the user sees a flip-failed toast.
            @Override
            public Observable<String> call(Throwable throwable) {
                // Nothing is emitted, so the image stays local and the next flip uploads it again.
                FLToast.show(activity, activity.getString(R.string.flip_failed));
                return Observable.empty();
            }
        });
    }

    /**
     * Sends the item to the chosen magazine, uploading a local image first when needed.
     */
    void flipToMagazine(final Magazine magazine) {
        if (localImage) {
            // After the upload the method calls itself with localImage cleared, so the second pass
            // takes the else branch, and onFlipFinished fires from that pass.
            ViewObservable.bindView(view, fetchShareText(sourceUrl))
                    .compose(new ProgressTransformer<String>(activity, (byte) 0))
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String shareText) {
                            sourceUrl = shareText;
                            localImage = false;
                            flipToMagazine(magazine);
                        }
                    });
        } else {
            // A magazine marked isDummyMagazine is first created on the server from its title,
            // visibility and cover link, and the flip follows in notifySuccess.
            if (magazine.isDummyMagazine) {
                final FlipboardManager flipboardManager = FlipboardManager.instance;
                Flap$TypedResultObserver<FLObject> observer = new Flap$TypedResultObserver<FLObject>() {
                    @Override
                    public void notifySuccess(FLObject result) {
                        // If the response has no magazine object or it does not parse, the
                        // magazine is not added and nothing is flipped, with no message shown.
                        FLObject magazineObj = result.getObject("magazine");
                        if (magazineObj != null) {
                            final Magazine createdMagazine = JsonSerializationWrapper.fromJson(magazineObj.toString(), Magazine.class);
                            if (createdMagazine != null) {
                                FlipboardUtil.trackMagazineCreated(createdMagazine, navFrom.toString());
                                flipboardManager.user.addMagazine(createdMagazine);
                                // flipIntoMagazine reads the caption views, so it is run through
                                // postOnMainThread.
                                FlipboardManager.instance.postOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        flipIntoMagazine(createdMagazine);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void notifyFailure(String failureMessage) {
                        flipboardManager.postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // The no-network text is chosen when NetworkManager reports no
                                // connection; any other failure gets the generic error text.
                                String message = !NetworkManager.instance.isConnected()
                                        ? activity.getString(R.string.dialog_error_no_network)
                                        : activity.getString(R.string.dialog_error_message);
                                activity.getToast().show(R.drawable.ic_toast_alert, message);
                            }
                        });
                    }
                };
                String coverImage = magazine.link != null ? magazine.link.toString() : null;
                new Flap.CreateMagazineRequest(
                        flipboardManager,
                        flipboardManager.user)
                        .create(magazine.title, magazine.magazineVisibility, coverImage, observer);
            } else {
                flipIntoMagazine(magazine);
            }
            // Fires as soon as the create request is sent or the flip starts; it does not wait for
            // the server.
            flipFinishedListener.onFlipFinished();
        }
    }

    /**
     * Posts the caption and item to the magazine through the compose call, and logs a flip usage
     * event once the server accepts it.
     */
    void flipIntoMagazine(final Magazine magazine) {
        FLObject[] tappables = view.commentary.getMentions();
        final String text = view.commentary.getStrippedText();
        final UsageEvent event = new UsageEvent(UsageEvent$EventAction.flip, UsageEvent$EventCategory.item);
        String destinationMagazineId = magazine.getAuthStrippedRemoteId();
        List<String> targetServices = new ArrayList<>();
        // Twitter and Facebook are added only when the caption is non-empty and their toggle is
        // on; with an empty caption the targets hold just the magazine target.
        if (view.commentary.length() > 0) {
            if (view.twitterShareToggle.isChecked()) {
                targetServices.add("twitter");
            }
            if (view.facebookShareToggle.isChecked()) {
                targetServices.add("facebook");
            }
        }
        // Without a section, section_id and partner_id are left out of the event, and sectionId
        // below stays null.
        if (section != null) {
            event.set(UsageEvent$CommonEventData.section_id, section.info.remoteid);
            event.set(UsageEvent$CommonEventData.partner_id, section.meta.partnerId);
        }
        event.set(UsageEvent$CommonEventData.type, magazine.isMagazineVisible() ? UsageEvent$EventDataType.public_mag : UsageEvent$EventDataType.private_mag);
        event.set(UsageEvent$CommonEventData.magazine_name, magazine.title);
        event.set(UsageEvent$CommonEventData.magazine_category, magazine.magazineCategory == null ? "" : magazine.magazineCategory);
        event.set(UsageEvent$CommonEventData.magazine_id, destinationMagazineId);
        // The stripped caption decides with_caption or without_caption, and its length is logged
        // as number_items.
        event.set(UsageEvent$CommonEventData.method, text.length() == 0 ? UsageEvent$EventDataMethod.without_caption : UsageEvent$EventDataMethod.with_caption);
        event.set(UsageEvent$CommonEventData.target_id, targetServices);
        event.set(UsageEvent$CommonEventData.number_items, text.length());
        event.set(UsageEvent$CommonEventData.tap_count, tappables.length);
        event.set(UsageEvent$CommonEventData.nav_from, navFrom);
        event.set(UsageEvent$CommonEventData.item_id, itemId);
        event.set(UsageEvent$CommonEventData.url, sourceUrl);
        event.set(UsageEvent$CommonEventData.item_type, item.type);
        event.set(UsageEvent$CommonEventData.item_partner_id, item.getPartnerID());
        event.set(UsageEvent$CommonEventData.item_sponsored_campaign, item.sponsoredCampaign);
        if (UsageEvent$FlipItemNavFrom.detail.equals(navFrom)) {
            event.set(UsageEvent$CommonEventData.display_style, item.getDisplayStyle());
        }
        // The ad flip metric is sent only when the item has a flint ad with a flip value, and it
        // is sent before the server responds.
        if (item.flintAd != null && item.flintAd.metric_values != null && item.flintAd.metric_values.flip != null) {
            FLAdManager.trackMetric(item.flintAd.metric_values.flip);
        }
        if (magazine.magazineIsDefault) {
            // Default magazines get a magazine_type built from the default_ prefix and the
            // magazine title.
            event.set(UsageEvent$CommonEventData.magazine_type, AndroidUtil.concat("default_", magazine.title));
        }
        String sectionId = null;
        if (section != null) {
            sectionId = section.info.remoteid;
        }
        // The magazine target comes first, followed by any chosen services.
        List<String> targets = new ArrayList<>();
        targets.add(magazine.magazineTarget);
        targets.addAll(targetServices);
        ViewObservable.bindView(view, FlapClient.getNetwork()
                .compose(text, magazine.service, sourceUrl, sectionId, targets, tappables)
                .map(new Func1<FlapObjectResult<String>, String>() {
                    @Override
                    public String call(FlapObjectResult<String> result) {
                        // A result with success false becomes an error, so it reaches onError and
                        // shows a toast instead of submitting the event.
                        if (!result.success) {
                            throw new RuntimeException("Flap returned false");
                        }

                        return result.result;
                    }
                }))
                .subscribe(new ObserverAdapter<String>() {
                    @Override
                    public void onNext(String result) {
                        // The usage event is submitted only after the server accepts the flip.
                        event.submit();
                    }

                    @Override
                    public void onError(Throwable t) {
                        String failureMessage;
                        if (!NetworkManager.instance.isConnected()) {
                            failureMessage = activity.getString(R.string.dialog_error_no_network);
                        }
                        else {
                            failureMessage = activity.getString(R.string.dialog_error_message);
                        }

                        activity.getToast().show(R.drawable.ic_toast_alert, failureMessage);
                    }
                });

        // The flag and the success toast are set at once, before the compose call answers, so the
        // toast shows even if the flip later fails.
        FlipboardManager.instance.prefs.edit().putBoolean("hasFlippedIntoMagazine", true).apply();
        FLToast.show(activity, String.format(activity.getString(R.string.flip_message), magazine.title));
    }

    @Override
    public void onFriendSelected(final Friend selectedFriend) {
        ViewObservable.bindView(view, Flipchat.getConversation(String.valueOf(selectedFriend.id))
                .compose(new ProgressTransformer(activity, (byte) 0))
                .onErrorResumeNext(new Func1<Throwable, Observable>() {
                    @Override
                    public Observable call(final Throwable throwable) {
                        return Observable.just((Object) null);
                    }
                }))
                .subscribe(new ObserverAdapter() {
                    @Override
                    public void onNext(Object conversation) {
                        if (conversation != null) {
                            // The message is sent with a plain ObserverAdapter, and the flip is
                            // reported finished without waiting for the send.
                            Flipchat.sendFeedItem((FLConversation) conversation, item).subscribe(new ObserverAdapter<FLMessage>());
                            flipFinishedListener.onFlipFinished();
                        }
                    }
                });
    }

    /**
     * Told once a flip to a magazine or a friend has been started.
     */
    public interface OnFlipFinishedListener {
        void onFlipFinished();
    }

    /**
     * Told when the caption is tapped or gains focus.
     */
    public interface OnBeganEditingCaptionListener {
        void onBeganEditingCaption();
    }
}
