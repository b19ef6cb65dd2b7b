/*
 * Keeps an item's social counts and its observers; subclasses change the counts, then call
 * notifyCommentaryChanged, which calls each observer in the order added.
 */
package flipboard.model;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An item with social counts that views can follow: observers hear of every change.
 */
public abstract class HasCommentaryItem {
    public CommentaryResult$Item commentary;
    /**
     * Copy-on-write lets observers be added or removed during a notification; transient keeps the
     * list out of JSON.
     */
    private final transient List<HasCommentaryItem$CommentaryChangedObserver> commentaryObservers = new CopyOnWriteArrayList<>();

    public void addObserver(HasCommentaryItem$CommentaryChangedObserver observer) {
        // Skips duplicates, so each observer hears a change once.
        if (!commentaryObservers.contains(observer)) {
            commentaryObservers.add(observer);
        }
    }

    public void removeObserver(HasCommentaryItem$CommentaryChangedObserver observer) {
        commentaryObservers.remove(observer);
    }

    protected void notifyCommentaryChanged() {
        for (HasCommentaryItem$CommentaryChangedObserver observer : commentaryObservers) {
            observer.onCommentaryChanged(this);
        }
    }
}
