/*
 * Posts an item to the saveForLater route with the chosen service and the item's id, source URL
 * and title; null fields are left out of the form.
 */
package flipboard.service;

import flipboard.model.FeedItem;

/**
 * Saves an item to the user's read-later service.
 */
public class Flap$SaveRequest extends Flap$FlapRequest {
    public Flap$SaveRequest(Flap flap, User user) {
        super(flap, user);
    }

    public void save(String serviceId, FeedItem item, Flap$TypedResultObserver observer) {
        enqueue("/v1/social/saveForLater/{uid}", true, Object.class, observer,
                "service", serviceId, "oid", item.id, "url", item.sourceURL, "title", item.title);
    }
}
