package flipboard.service;

import flipboard.model.FeedItem;

import java.util.List;

/**
 * After a source was muted: takes the items of the muted sources out of the user's loaded
 * sections.
 */
public class User$39 implements Runnable {
    final User user;

    public User$39(User user) {
        this.user = user;
    }

    @Override
    public void run() {
        if (user.userState == null || user.userState.state.data.mutedSourceDomains == null) {
            return;
        }
        List<String> muted = user.userState.state.data.mutedSourceDomains;
        for (Section section : user.getSections()) {
            List<FeedItem> items = section.items;
            if (items != null) {
                for (FeedItem item : items) {
                    if (item.sourceDomain != null && muted.contains(item.sourceDomain)) {
                        user.hideItem(item);
                    }
                }
            }
        }
    }
}
