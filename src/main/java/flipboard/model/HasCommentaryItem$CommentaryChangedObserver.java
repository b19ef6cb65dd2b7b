package flipboard.model;

/**
 * Told when an item's commentary (likes, comments, shares) changes.
 */
public interface HasCommentaryItem$CommentaryChangedObserver {
    void onCommentaryChanged(HasCommentaryItem item);
}
