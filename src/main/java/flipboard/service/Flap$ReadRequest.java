package flipboard.service;

import flipboard.model.FeedItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the read state of items of a section; the state sent is that of the first item.
 */
public class Flap$ReadRequest extends Flap$FlapRequest {
    public Flap$ReadRequest(Flap flap, User user) {
        super(flap, user);
    }

    public void send(String sectionId, List<FeedItem> items, Flap$TypedResultObserver observer) {
        List<String> params = new ArrayList<>();
        params.add("sectionid");
        params.add(sectionId);
        for (FeedItem item : items) {
            params.add("oid");
            params.add(item.id);
        }
        params.add("read");
        params.add(String.valueOf(items.get(0).isRead));
        enqueue("/v1/flipboard/read/{uid}", true, Object.class, observer, params.toArray(new String[0]));
    }
}
