package flipboard.service;

import flipboard.model.FLObject;
import flipboard.model.FeedItem;

/**
 * Shares an item on its own service; the result is the item's new commentary.
 */
public class Flap$ShareRequest extends Flap$FlapRequest {
    final Section section;
    final FeedItem item;

    public Flap$ShareRequest(Flap flap, User user, Section section, FeedItem item) {
        super(flap, user);
        this.section = section;
        this.item = item;
    }

    public void send(Flap$TypedResultObserver observer) {
        enqueue("/v1/social/share/{uid}", true, FLObject.class, observer,
                "oid", item.id, "service", item.service, "url", item.sourceURL, "sectionid", section != null ? section.meta.remoteid : null);
    }
}
