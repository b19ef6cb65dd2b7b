package flipboard.util;

import android.net.Uri;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FLObject;
import flipboard.model.FeedItem;
import flipboard.model.FlapObjectResult;
import flipboard.service.Flap$TypedResultObserver;
import flipboard.service.FlapClient;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.toolbox.AndroidUtil;

import java.util.Collections;

import rx.schedulers.Schedulers;

/**
 * Server calls that put an item into a section.
 */
public class ShareHelper {
    public static final Log log = Log.getLog("share");

    /**
     * Asks the server to make item the cover of section.
     */
    public static void setSectionCover(Section section, FeedItem item, Flap$TypedResultObserver observer) {
        FlipboardManager manager = FlipboardManager.instance;
        manager.getFlap().setSectionCover(manager.user, section, item, observer);
    }

    /**
     * Posts item into section on the section's service, the item's text as the message. The
     * observer hears the new item's id, or the failure.
     */
    public static void postItem(Section section, FeedItem item, final Flap$TypedResultObserver observer) {
        String message = item.getStrippedText() != null ? item.getStrippedText() : "";
        FlapClient.getNetwork().compose(message, section.meta.service, item.sourceURL, section.meta.remoteid, Collections.<String>emptyList(), new FLObject[0])
                .subscribeOn(Schedulers.io())
                .subscribe(new rx.Observer<FlapObjectResult<String>>() {
                    @Override
                    public void onNext(FlapObjectResult<String> result) {
                        if (result.success) {
                            observer.notifySuccess(result.result);
                        } else {
                            observer.notifyFailure(result.errormessage);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        log.warning("posting item %s failed: %s", item.id, e);
                        observer.notifyFailure(e.getMessage());
                    }
                });
    }

    /**
     * Uploads the image on the device at localUrl (a path or a file: URL), scaled to fit the
     * screen, and returns the URL the server keeps it under. Blocks until the server answers; a
     * failed upload throws.
     */
    public static String uploadImage(FlipboardActivity activity, String localUrl) {
        String path = localUrl.startsWith("file:") ? Uri.parse(localUrl).getPath() : localUrl;
        String url = FlapClient.uploadImage(new ImageToUpload(path, AndroidUtil.getScreenWidth(), AndroidUtil.getScreenHeight(), null)).toBlocking().single();
        if (url == null) {
            throw new RuntimeException("image upload failed: " + localUrl);
        }
        return url;
    }
}
