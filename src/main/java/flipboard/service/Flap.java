package flipboard.service;

import flipboard.model.ConfigService;
import flipboard.model.FLObject;
import flipboard.model.FeedItem;
import flipboard.model.SectionListResult;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The legacy server API: requests built as Flap$FlapRequest objects (flag, read state, read
 * later, share, account update, magazine creation, service section lists).
 */
public class Flap {
    /** Runs the HTTP calls, of these requests and of FlapClient's routes. */
    public static final Executor httpExecutor = Executors.newCachedThreadPool();

    final FlipboardManager manager;

    public Flap(FlipboardManager manager) {
        this.manager = manager;
    }

    /**
     * Reports the item to the server for the given reason; url defaults to the item's own.
     */
    public void flagItem(User user, Section section, FeedItem item, String url, String reason, Flap$TypedResultObserver observer) {
        new Flap$FlapRequest(this, user) {
        }.enqueue("/v1/social/flagItem/{uid}", true, Object.class, observer,
                "oid", item.id, "url", url != null ? url : item.sourceURL, "sectionid", section != null ? section.meta.remoteid : null, "type", reason);
    }

    /**
     * The service's feeds and folders, one page at a time (pageKey null for the first).
     */
    public void requestSectionList(User user, ConfigService service, String pageKey, SectionListObserver observer) {
        new Flap$FlapRequest(this, user) {
        }.enqueue("/v1/flipboard/sectionList/{uid}", false, SectionListResult.class, observer,
                "service", service.id, "pageKey", pageKey);
    }

    /**
     * Receives a SectionListResult.
     */
    public interface SectionListObserver extends Flap$TypedResultObserver<Object> {
    }

    /**
     * Creates a magazine of the user; the result holds the new "magazine".
     */
    public static class CreateMagazineRequest extends Flap$FlapRequest {
        public CreateMagazineRequest(FlipboardManager manager, User user) {
            super(manager.getFlap(), user);
        }

        public void create(String title, Section$MagazineVisibility visibility, String imageUrl, Flap$TypedResultObserver<FLObject> observer) {
            enqueue("/v1/curator/createMagazine/{uid}", true, FLObject.class, observer,
                    "title", title, "magazineVisibility", visibility != null ? visibility.name() : null, "imageURL", imageUrl);
        }
    }
}
