package flipboard.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import flipboard.model.Ad;
import flipboard.model.ContentDrawerListItem;
import flipboard.model.FLObject;
import flipboard.model.FeedItem;
import flipboard.model.FeedSectionLink;
import flipboard.model.SectionListItem;
import flipboard.toolbox.Observable;
import flipboard.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A feed: its description (meta, also reached as info) and its items, loaded from the server's
 * updateFeed route. Observers get a Section$Message when an update ends.
 */
public class Section extends Observable {
    public static class Meta {
        public String remoteid;
        public String title;
        public String service;
        public String imageURL;
        public String feedType;
        public String partnerId;
        /** Items shown as a numbered list. */
        public boolean enumerated;
        public boolean isPrivate;
        public Section$MagazineVisibility magazineVisibility;
    }

    public final Meta meta = new Meta();
    public final Meta info = meta;
    /** Null until loaded. */
    public volatile List<FeedItem> items;
    public FeedItem coverItem;
    /** The item a single-item section was made for. */
    public FeedItem feedItem;
    /** Paging state of the last update: no more items, and how the server paged them. */
    private boolean eof;
    public String strategy;
    private boolean changed;
    /** The ads the last update brought, to show between the pages. */
    public volatile List<Ad> ads;
    private volatile boolean refreshing;

    public Section(String remoteId, String title, String service, String imageURL, boolean isPrivate) {
        meta.remoteid = remoteId;
        meta.title = title;
        meta.service = service;
        meta.imageURL = imageURL;
        meta.isPrivate = isPrivate;
    }

    public Section(FeedSectionLink link) {
        this(link.remoteid, link.title, link.service, link.imageURL, false);
        meta.feedType = link.feedType;
    }

    /**
     * A section holding just this item.
     */
    public Section(FeedItem item) {
        this(item.id, item.title, item.service, null, false);
        feedItem = item;
        items = new ArrayList<>(Collections.singletonList(item));
        eof = true;
    }

    /**
     * A section of an item's sub-items, titled by its primary item.
     */
    public Section(FeedItem item, FeedItem primary) {
        this(primary.id, primary.title, primary.service, null, false);
        feedItem = item;
        items = item.items != null ? new ArrayList<>(item.items) : new ArrayList<FeedItem>();
        eof = true;
    }

    /**
     * The profile section of an account.
     */
    public Section(Account account) {
        this(account.getService() + "/user%2F" + account.userService.userid, account.userService.name, account.getService(), account.userService.getProfileImage(), false);
    }

    /**
     * A section for a feed row of a service's section list.
     */
    public static Section fromItem(ContentDrawerListItem item) {
        SectionListItem listItem = (SectionListItem) item;
        Section section = new Section(String.valueOf(listItem.remoteid), listItem.title, listItem.service, listItem.imageURL, false);
        section.meta.feedType = listItem.type;
        return section;
    }

    /**
     * Whether this is a magazine, a section whose mutes can be limited to it.
     */
    public boolean isMagazine() {
        return "magazine".equals(meta.feedType) || (meta.remoteid != null && meta.remoteid.startsWith("flipboard/magazine"));
    }

    /**
     * Marks the section as changed since it was last saved.
     */
    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    /**
     * Keeps a changed section among the user's sections.
     */
    public void save() {
        if (changed) {
            FlipboardManager.instance.user.addSection(this);
            changed = false;
        }
    }

    public String getTitle() {
        return meta.title;
    }

    /**
     * Opens this section on the section screen, with the given extras (may be null).
     */
    public Intent createIntent(Context context, Bundle extras) {
        Intent intent = new Intent().setClassName(context, "flipboard.activities.SectionTabletActivity");
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("sid", meta.remoteid);
        return intent;
    }

    public boolean hasCoverItem() {
        return coverItem != null;
    }

    /**
     * Whether the section's pages start with a cover.
     */
    public boolean hasCoverPage() {
        return hasCoverItem();
    }

    /**
     * Whether an item that fits no page template still gets a page of its own; true for a
     * section made for one item.
     */
    public boolean usesSimpleGrouping() {
        return feedItem != null;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isEOF() {
        return eof;
    }

    /**
     * The item with this id among the items and their albums' sub-items, or null.
     */
    public FeedItem findItemById(String id) {
        List<FeedItem> current = items;
        if (current != null && id != null) {
            for (FeedItem item : current) {
                if (id.equals(item.id)) {
                    return item;
                }
                if (item.isAlbum() && item.items != null) {
                    for (FeedItem subItem : item.items) {
                        if (id.equals(subItem.id)) {
                            return subItem;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * The updateFeed answer.
     */
    static class Feed {
        String remoteid;
        String title;
        String service;
        String imageURL;
        String feedType;
        List<FeedItem> items;
        List<Ad> ads;
        boolean EOF;
    }

    /**
     * Fetches the items on the calling thread (not the main one) and tells whether they came. On
     * failure the items stay as they were, an empty list when none had loaded.
     */
    public boolean loadItems() {
        FlipboardManager manager = FlipboardManager.instance;
        try {
            Feed feed = (Feed) new Flap$FlapRequest(manager.getFlap(), manager.user).execute("/v1/flipboard/updateFeed/{uid}", false, Feed.class, "sections", meta.remoteid);
            if (meta.title == null) {
                meta.title = feed.title;
            }
            if (meta.service == null) {
                meta.service = feed.service;
            }
            if (meta.imageURL == null) {
                meta.imageURL = feed.imageURL;
            }
            if (meta.feedType == null) {
                meta.feedType = feed.feedType;
            }
            eof = feed.EOF;
            ads = feed.ads;
            items = feed.items != null ? feed.items : new ArrayList<FeedItem>();
            for (FeedItem item : items) {
                if (item.isSectionCover()) {
                    coverItem = item;
                }
            }
            return true;
        } catch (IOException e) {
            Log.main.warning("could not load section %s: %s", meta.remoteid, e.getMessage());
            if (items == null) {
                items = new ArrayList<>();
            }
            return false;
        }
    }

    /**
     * Tells the observers END_UPDATE with a header FLObject (changes, refresh, EOF and strategy)
     * that marks the update as a refresh.
     */
    public void notifyEndUpdate() {
        FLObject header = new FLObject();
        header.put("changes", true);
        header.put("refresh", true);
        header.put("EOF", eof);
        header.put("strategy", strategy);
        notifyObservers(Section$Message.END_UPDATE, header);
    }

    /**
     * Reloads the items in the background, then tells the observers END_UPDATE (notifyEndUpdate)
     * and runs done, if any, on the main thread.
     */
    public void update(final Runnable done) {
        FlipboardManager.instance.runInBackground("Section:update", new Runnable() {
            @Override
            public void run() {
                loadItems();
                notifyEndUpdate();
                if (done != null) {
                    FlipboardManager.instance.post(done);
                }
            }
        });
    }
}
