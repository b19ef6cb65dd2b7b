package flipboard.model;

import android.text.Html;

import flipboard.activities.FlipboardActivity;
import flipboard.service.Flap$TypedResultObserver;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * An item of a feed: an article, post, status, image, video, album, a group of items or a section
 * shown as an item. Field names are the server's JSON keys.
 */
public class FeedItem extends HasCommentaryItem {
    public String id;
    /** "post", "status", "image", "video", "audio", "album", "group", "section", "list", ... */
    public String type;
    public String title;
    public String text;
    public String excerptText;
    public String service;
    public String contentService;
    public String sourceURL;
    public List<String> urls;
    public String sourceDomain;
    public String sourceMagazineURL;
    public String sectionID;
    public String partnerID;
    public String userid;
    public String authorUsername;
    public String authorDisplayName;
    public String flipboardSocialId;
    public String sponsoredCampaign;
    public String displayStyle;
    public boolean canShareLink;
    public boolean canLike;
    public boolean canReply;
    public boolean canRead;
    public boolean canUnread;
    public boolean isRead;
    public boolean liked;
    public boolean hideOnCover;
    public int nsfw;
    public Image image;
    public Image coverImage;
    /** Children of albums, groups and statuses. */
    public List<FeedItem> items;
    /** The item this one shares or comments on (a status about an article). */
    public FeedItem refersTo;
    /** The main item of a cover. */
    public FeedItem mainItem;
    /** For a section shown as an item: the section. */
    public FeedSectionLink section;
    /** Author and topic links. */
    public List<FeedSectionLink> sectionLinks;
    public Ad flintAd;
    /** Items that point at this one; set on the client, never sent. */
    public transient List<FeedItem> referredByItems;

    public FeedItem() {
    }

    /**
     * An item that stands for the linked section, so the section can be flipped and shared like
     * any item.
     */
    public FeedItem(FeedSectionLink link) {
        this.type = "section";
        this.id = link.remoteid;
        this.title = link.title;
        this.service = link.service;
        this.sourceURL = link.sourceURL;
        this.section = link;
    }

    /**
     * The item that carries the content and the social data: the item referred to, else this.
     */
    public FeedItem getPrimaryItem() {
        return refersTo != null ? refersTo : this;
    }

    public String getIdString() {
        return id;
    }

    public String getPartnerID() {
        return partnerID;
    }

    public String getTitle() {
        return title;
    }

    public String getStrippedTitle() {
        return strip(title);
    }

    public String getStrippedText() {
        return strip(text);
    }

    public String getStrippedExcerptText() {
        return strip(excerptText);
    }

    /**
     * s as plain text: tags removed and entities decoded.
     */
    private static String strip(String s) {
        return s == null ? null : Html.fromHtml(s).toString().trim();
    }

    public String getAuthorDisplayName() {
        return authorDisplayName;
    }

    public Image getImage() {
        return image;
    }

    public boolean hasImage() {
        return image != null;
    }

    /**
     * The URL of the image at a size for showing it in a card.
     */
    public String getImageUrl() {
        if (image == null) {
            return null;
        }
        return image.mediumURL != null ? image.mediumURL : image.getLargestAvailableUrl();
    }

    public String getLargestUrl() {
        return image == null ? null : image.getLargestAvailableUrl();
    }

    public Image getCoverImage() {
        return coverImage != null ? coverImage : image;
    }

    public FeedSectionLink getDetailSectionLink() {
        return section;
    }

    public FeedSectionLink getAuthorSectionLink() {
        if (sectionLinks != null) {
            for (FeedSectionLink link : sectionLinks) {
                if ("author".equals(link.type)) {
                    return link;
                }
            }
        }
        return null;
    }

    public String getDisplayStyle() {
        return displayStyle;
    }

    /**
     * The id the social calls (like, comment, share) take.
     */
    public String getSocialId() {
        return flipboardSocialId != null ? flipboardSocialId : id;
    }

    /**
     * The service that likes and comments go to; null means the app's own.
     */
    public String socialServiceName() {
        return getPrimaryItem().service;
    }

    public boolean isLiked() {
        return liked;
    }

    /**
     * Sets the local like state; a change moves the like count and tells the observers.
     */
    public void setLiked(boolean liked) {
        if (this.liked == liked) {
            return;
        }
        this.liked = liked;
        if (commentary == null) {
            commentary = new CommentaryResult$Item();
        }
        commentary.likeCount = Math.max(0, commentary.likeCount + (liked ? 1 : -1));
        notifyCommentaryChanged();
    }

    /**
     * Likes or unlikes the item: the like shows at once, then goes to the server, whose counts
     * replace the local ones. A failure puts the like back. The observer, held weakly, then hears
     * the outcome on the main thread if it is still there.
     */
    public void likeUnlike(FlipboardActivity activity, final boolean like, Section section, final WeakReference<Flap$TypedResultObserver> observer) {
        setLiked(like);
        FlipboardManager manager = FlipboardManager.instance;
        manager.getFlap().likeItem(manager.user, this, like, new Flap$TypedResultObserver<FLObject>() {
            @Override
            public void notifySuccess(final FLObject result) {
                FlipboardManager.instance.post(new Runnable() {
                    @Override
                    public void run() {
                        if (commentary == null) {
                            commentary = new CommentaryResult$Item();
                        }
                        commentary.likeCount = count(result, "likeCount", commentary.likeCount);
                        commentary.commentCount = count(result, "commentCount", commentary.commentCount);
                        commentary.shareCount = count(result, "shareCount", commentary.shareCount);
                        liked = Boolean.TRUE.equals(result.get("liked"));
                        notifyCommentaryChanged();
                        Flap$TypedResultObserver handler = observer.get();
                        if (handler != null) {
                            handler.notifySuccess(result);
                        }
                    }
                });
            }

            @Override
            public void notifyFailure(final String message) {
                FlipboardManager.instance.post(new Runnable() {
                    @Override
                    public void run() {
                        setLiked(!like);
                        Flap$TypedResultObserver handler = observer.get();
                        if (handler != null) {
                            handler.notifyFailure(message);
                        }
                    }
                });
            }
        });
    }

    private static int count(FLObject result, String key, int otherwise) {
        Object value = result != null ? result.get(key) : null;
        return value instanceof Number ? ((Number) value).intValue() : otherwise;
    }

    /**
     * Marks the item shared once more and tells the observers.
     */
    public void setShared() {
        if (commentary == null) {
            commentary = new CommentaryResult$Item();
        }
        commentary.shareCount++;
        notifyCommentaryChanged();
    }

    /**
     * Counts a comment the user is posting, before the server has it, and tells the observers.
     * Returns the comment.
     */
    public FLObject addCommentOnUIThread(String text) {
        if (commentary == null) {
            commentary = new CommentaryResult$Item();
        }
        commentary.commentCount++;
        FLObject comment = new FLObject();
        comment.put("type", "comment");
        comment.put("text", text);
        notifyCommentaryChanged();
        return comment;
    }

    public boolean canUnlike(ConfigService service) {
        return canLike && service != null && service.canUnlike;
    }

    /**
     * Whether the item can be shared on service: a shareable item on a service with a share
     * action.
     */
    public boolean canShare(ConfigService service) {
        return canShareLink && service != null && service.singularShareItemString() != null;
    }

    public boolean canSaveImage() {
        return getPrimaryItem().hasImage() && !isSection();
    }

    /**
     * Content items (posts, images, videos) can lead the cover; statuses, groups and sections
     * cannot.
     */
    public boolean canShowOnCover() {
        return isPost() || isImage() || isVideo();
    }

    /**
     * Whether the item comes from a social service other than the app's own.
     */
    public boolean hasSocialContext() {
        String s = getPrimaryItem().service;
        return s != null && !s.equals("flipboard") && !s.equals("googlereader");
    }

    public boolean isGoogleReaderItem() {
        return "googlereader".equals(getPrimaryItem().service);
    }

    public boolean isFlipboardItem() {
        return service == null || "flipboard".equals(service);
    }

    public boolean isType(String t) {
        return t.equals(type);
    }

    public boolean isPost() {
        return isType("post");
    }

    public boolean isVideo() {
        return isType("video");
    }

    public boolean isImage() {
        return isType("image");
    }

    public boolean isAlbum() {
        return isType("album");
    }

    public boolean isAudio() {
        return isType("audio");
    }

    public boolean isSection() {
        return isType("section");
    }

    public boolean isStatus() {
        return isType("status");
    }

    public boolean isGroup() {
        return isType("group");
    }

    public boolean isSectionCover() {
        return isType("sectionCover");
    }
}
