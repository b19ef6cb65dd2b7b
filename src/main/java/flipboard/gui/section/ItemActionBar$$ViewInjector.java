package flipboard.gui.section;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import flipboard.app.R;
import flipboard.gui.FLChameleonImageView;
import flipboard.gui.FLTextView;

public class ItemActionBar$$ViewInjector<T extends ItemActionBar> implements Injector<T> {
    @Override
    public void inject(final Finder finder, final T t, final Object o) {
        // flipButton gets no click listener here.
        t.flipButton = (FLChameleonImageView) finder.findRequiredView(o, R.id.item_action_flip, "field 'flipButton'");
        final View view = (View) finder.findRequiredView(o, R.id.item_action_share, "field 'shareButton' and method 'onShareClicked'");
        t.shareButton = (FLChameleonImageView) view;
        view.setOnClickListener(new ItemActionBar$$ViewInjector$1(this, t));
        final View view2 = (View) finder.findRequiredView(o, R.id.item_action_like, "field 'likeButton' and method 'onSocialLikeClick'");
        t.likeButton = (FLChameleonImageView) view2;
        view2.setOnClickListener(new ItemActionBar$$ViewInjector$2(this, t));
        final View view3 = (View) finder.findRequiredView(o, R.id.item_action_comment, "field 'commentButton' and method 'onCommentButtonClicked'");
        t.commentButton = (FLChameleonImageView) view3;
        view3.setOnClickListener(new ItemActionBar$$ViewInjector$3(this, t));
        final View view4 = (View) finder.findRequiredView(o, R.id.item_action_topic, "field 'relatedTopic'");
        t.relatedTopic = (FLTextView) view4;
        view4.setOnClickListener(new ItemActionBar$$ViewInjector$4(this, t));
        // divider gets no description and no listener.
        t.divider = (View) finder.findOptionalView(o, R.id.item_action_divider, null);
        // activityText has its own listener, separate from commentButton.
        final View view5 = (View) finder.findRequiredView(o, R.id.item_action_activity, "field 'activityText' and method 'onCommentButtonClicked'");
        t.activityText = (FLTextView) view5;
        view5.setOnClickListener(new ItemActionBar$$ViewInjector$5(this, t));
        // Optional view, may be missing from the layout
        final View optionalView = (View) finder.findOptionalView(o, R.id.item_action_topic_more, null);
        // findOptionalView may return null for this id, so the listener is attached only when the view
        // exists.
        if (optionalView != null) {
            optionalView.setOnClickListener(new ItemActionBar$$ViewInjector$6(this, t));
        }
    }

    @Override
    public void reset(final T t) {
        t.flipButton = null;
        t.shareButton = null;
        t.likeButton = null;
        t.commentButton = null;
        t.relatedTopic = null;
        t.divider = null;
        t.activityText = null;
    }
}
