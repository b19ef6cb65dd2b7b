/*
 * Looks up each view of an inflated ItemActionBar by id, stores it in the bar's fields and
 * attaches click listeners; reset later clears those fields. It must run after the views exist,
 * which ItemActionBar.onFinishInflate ensures by inflating its stub first.
 */
package flipboard.gui.section;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import flipboard.app.R;
import flipboard.gui.FLChameleonImageView;
import flipboard.gui.FLTextView;

public class ItemActionBar$$ViewInjector<T extends ItemActionBar> implements Injector<T> {
    @Override
    public void inject(final Finder finder, final T target, final Object source) {
        // A required lookup fails with its quoted description when the id is absent, so each of
        // these ids must exist in whichever stub was inflated.
        target.flipButton = (FLChameleonImageView) finder.findRequiredView(source, R.id.item_action_flip, "field 'flipButton'");
        final View shareView = finder.findRequiredView(source, R.id.item_action_share, "field 'shareButton' and method 'onShareClicked'");
        target.shareButton = (FLChameleonImageView) shareView;
        shareView.setOnClickListener(new ItemActionBar$$ViewInjector$1(this, target));
        final View likeView = finder.findRequiredView(source, R.id.item_action_like, "field 'likeButton' and method 'onSocialLikeClick'");
        target.likeButton = (FLChameleonImageView) likeView;
        // The like listener receives both this injector and the target bar; it toggles the like
        // and refreshes the buttons.
        likeView.setOnClickListener(new ItemActionBar$$ViewInjector$2(this, target));
        final View commentView = finder.findRequiredView(source, R.id.item_action_comment, "field 'commentButton' and method 'onCommentButtonClicked'");
        target.commentButton = (FLChameleonImageView) commentView;
        commentView.setOnClickListener(new ItemActionBar$$ViewInjector$3(this, target));
        final View topicView = finder.findRequiredView(source, R.id.item_action_topic, "field 'relatedTopic'");
        target.relatedTopic = (FLTextView) topicView;
        topicView.setOnClickListener(new ItemActionBar$$ViewInjector$4(this, target));
        // The divider is optional and stays null when the layout lacks it.
        target.divider = finder.findOptionalView(source, R.id.item_action_divider, null);
        // The activity summary gets its own listener instance, separate from the comment button's.
        final View activityView = finder.findRequiredView(source, R.id.item_action_activity, "field 'activityText' and method 'onCommentButtonClicked'");
        target.activityText = (FLTextView) activityView;
        activityView.setOnClickListener(new ItemActionBar$$ViewInjector$5(this, target));
        // Optional view, may be missing from the layout
        final View optionalView = finder.findOptionalView(source, R.id.item_action_topic_more, null);
        // findOptionalView may return null for this id, so the listener is attached only when the view
        // exists.
        if (optionalView != null) {
            optionalView.setOnClickListener(new ItemActionBar$$ViewInjector$6(this, target));
        }
    }

    @Override
    public void reset(final T target) {
        target.flipButton = null;
        target.shareButton = null;
        target.likeButton = null;
        target.commentButton = null;
        target.relatedTopic = null;
        target.divider = null;
        target.activityText = null;
    }
}
