package flipboard.model;

import flipboard.service.Section;

/**
 * A link from an item to a section: its author, a topic, or the section the item stands for.
 */
public class FeedSectionLink {
    /** "author", "topic", ... */
    public String type;
    public String remoteid;
    public String title;
    public String feedType;
    public String service;
    public String sourceURL;
    public String username;
    public String imageURL;

    public FeedSectionLink() {
    }

    /**
     * A link to section, of the given feed type.
     */
    public FeedSectionLink(Section section, String feedType) {
        this.remoteid = section.meta.remoteid;
        this.title = section.getTitle();
        this.service = section.meta.service;
        this.imageURL = section.meta.imageURL;
        this.feedType = feedType;
    }

    /**
     * Whether the link leads elsewhere than the section being shown.
     */
    public boolean canShowSection(String sectionRemoteId) {
        return remoteid != null && !remoteid.equals(sectionRemoteId);
    }
}
