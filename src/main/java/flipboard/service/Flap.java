package flipboard.service;

import com.google.gson.reflect.TypeToken;

import flipboard.model.ConfigService;
import flipboard.model.FLObject;
import flipboard.model.FeedItem;
import flipboard.model.SectionListResult;

import java.util.List;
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
        new Flap$FlapRequest(this, user).enqueue("/v1/social/flagItem/{uid}", true, Object.class, observer,
                "oid", item.id, "url", url != null ? url : item.sourceURL, "sectionid", section != null ? section.meta.remoteid : null, "type", reason);
    }

    /**
     * Likes or unlikes the item; the result is the item's new commentary, an FLObject with its
     * counts and "liked".
     */
    public void likeItem(User user, FeedItem item, boolean like, Flap$TypedResultObserver observer) {
        new Flap$FlapRequest(this, user).enqueue(like ? "/v1/social/like/{uid}" : "/v1/social/unlike/{uid}", true, FLObject.class, observer, "oid", item.getSocialId());
    }

    /**
     * The social activity of the items with these social ids, an FLObject each: the counts, the
     * user's "liked" and the comments ("commentary").
     */
    public void getCommentary(User user, List<String> socialIds, Flap$TypedResultObserver<List<FLObject>> observer) {
        String[] params = new String[socialIds.size() * 2];
        for (int i = 0; i < socialIds.size(); i++) {
            params[2 * i] = "oid";
            params[2 * i + 1] = socialIds.get(i);
        }
        new Flap$FlapRequest(this, user).enqueue("/v1/social/activity/{uid}", false, new TypeToken<List<FLObject>>() {
        }.getType(), observer, params);
    }

    /**
     * Makes the item the cover of the section.
     */
    public void setSectionCover(User user, Section section, FeedItem item, Flap$TypedResultObserver observer) {
        new Flap$FlapRequest(this, user).enqueue("/v1/curator/setSectionCover/{uid}", true, Object.class, observer, "sectionid", section.meta.remoteid, "oid", item.id);
    }

    /**
     * The service's feeds and folders, one page at a time (pageKey null for the first).
     */
    public void requestSectionList(User user, ConfigService service, String pageKey, SectionListObserver observer) {
        new Flap$FlapRequest(this, user).enqueue("/v1/flipboard/sectionList/{uid}", false, SectionListResult.class, observer,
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
