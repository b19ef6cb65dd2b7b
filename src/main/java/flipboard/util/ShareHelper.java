package flipboard.util;

import flipboard.model.FLObject;
import flipboard.model.FeedItem;
import flipboard.model.FlapObjectResult;
import flipboard.service.Flap$TypedResultObserver;
import flipboard.service.FlapClient;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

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
}
