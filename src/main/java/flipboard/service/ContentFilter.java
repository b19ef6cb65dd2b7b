package flipboard.service;

import flipboard.model.FeedItem;
import flipboard.model.UserState;
import flipboard.model.UserState$MutedAuthor;

/**
 * Tells which items the user has muted: items of a muted author (everywhere, or in the section the
 * mute is limited to) and items from a muted source domain.
 */
public class ContentFilter {

    public boolean isFiltered(FeedItem item, String sectionId) {
        UserState state = FlipboardManager.instance.user.userState;
        if (state == null) {
            return false;
        }
        FeedItem primary = item.getPrimaryItem();
        UserState.Data data = state.state.data;
        if (data.mutedAuthors != null && primary.authorUsername != null) {
            for (UserState$MutedAuthor author : data.mutedAuthors) {
                if (primary.authorUsername.equals(author.authorUsername)
                        && (author.serviceName == null || author.serviceName.equals(primary.service))
                        && (author.sectionId == null || author.sectionId.equals(sectionId))) {
                    return true;
                }
            }
        }
        return data.mutedSourceDomains != null && primary.sourceDomain != null && data.mutedSourceDomains.contains(primary.sourceDomain);
    }
}
