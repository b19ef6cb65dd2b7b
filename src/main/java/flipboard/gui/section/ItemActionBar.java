/*
 * Shows a row of action buttons and an activity summary for one feed item inside a section. bind
 * chooses which buttons are visible from the item's social service and permissions, styles them
 * through updateButtons and updateTextColors, sets the related topic label and fills in the
 * summary of comment, like and share counts. While attached to a window, the bar observes the
 * item's primary item and rewrites the summary whenever its commentary changes; the observer is
 * added on attach or bind and removed on detach or rebind. Styling depends on the inverted flag
 * and on whether an accent color experiment is active.
 */
package flipboard.gui.section;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;

import butterknife.ButterKnife;

import flipboard.abtest.Experiments;
import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.gui.FLChameleonImageView;
import flipboard.gui.FLRelativeLayout;
import flipboard.gui.FLTextView;
import flipboard.model.CommentaryResult$Item;
import flipboard.model.ConfigService;
import flipboard.model.FeedItem;
import flipboard.model.FeedSectionLink;
import flipboard.model.HasCommentaryItem;
import flipboard.model.HasCommentaryItem$CommentaryChangedObserver;
import flipboard.service.FlipboardManager;
import flipboard.service.HintManager;
import flipboard.service.Section;
import flipboard.toolbox.Format;
import flipboard.toolbox.usage.UsageEvent$SectionNavFrom;
import flipboard.toolbox.usage.UsageEvent$SocialCardNavFrom;
import flipboard.util.FlipboardUtil;
import flipboard.util.SocialHelper;
import flipboard.util.TopicHelper;

import java.util.ArrayList;
import java.util.List;

/** A bar with flip, share, like and comment buttons, an optional topic label and an activity summary. */
public class ItemActionBar extends FLRelativeLayout implements HasCommentaryItem$CommentaryChangedObserver {
    Section section;
    FeedItem feedItem;
    public FLChameleonImageView flipButton;
    FLChameleonImageView shareButton;
    public FLChameleonImageView likeButton;
    public FLChameleonImageView commentButton;
    public FLTextView relatedTopic;
    View divider;
    FLTextView activityText;
    /**
     * Background for the topic label in non-accent, non-inverted mode; it is static and public, so
     * changing it affects every bar styled afterwards.
     */
    public static int defaultBackground = R.drawable.related_topic_bg;
    private boolean inverted;
    /**
     * Stays null until bind runs; while it is null, updateButtons does nothing.
     */
    private ConfigService configService;
    private FeedSectionLink topicLink;
    /**
     * True when the bound item's primary item is a Flipboard social item; decides whether attach
     * and detach touch the commentary observer.
     */
    private boolean hasSocialItem;

    public ItemActionBar(Context context) {
        super(context);
    }

    public ItemActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The stub must be inflated before injection, or the required view lookups would not find
        // the buttons. The accent stub is chosen when an accent color experiment is set.
        int stubId = Experiments.accentColorRes != 0 ? R.id.item_action_bar_stub_accent : R.id.item_action_bar_stub;
        ((ViewStub) findViewById(stubId)).inflate();
        ButterKnife.inject(this);
    }

    public void setInverted(boolean inverted) {
        // An unchanged value does nothing; a change restyles the buttons, the topic label and the
        // activity text.
        if (inverted != this.inverted) {
            this.inverted = inverted;
            updateButtons();
            updateTextColors();
            activityText.setTextColor(getResources().getColor(inverted ? R.color.white : R.color.item_activity_text));
        }
    }

    public final void bind(Section section, FeedItem item) {
        // A bar rebound while attached stops observing its old item; the new one is observed below.
        if (hasSocialItem && isAttachedToWindow()) {
            feedItem.getPrimaryItem().removeObserver(this);
        }
        // Which social buttons are shown depends on the item's social service.
        String likeServiceName = item.socialServiceName();
        if (likeServiceName == null)
            likeServiceName = "flipboard";
        configService = FlipboardManager.instance.getConfigService(likeServiceName);
        flipButton.setTag(item);

        // Only flipboard items show like and comment; the permission checks below can hide these
        // buttons again but never show them.
        if (likeServiceName.equals("flipboard")) {
            likeButton.setVisibility(VISIBLE);
            commentButton.setVisibility(VISIBLE);
        } else {
            likeButton.setVisibility(GONE);
            commentButton.setVisibility(GONE);
        }

        // Flip is hidden when the link can't be shared; in accent mode the share button appears
        // for shareable links.
        if (!item.canShareLink) {
            flipButton.setVisibility(GONE);
        } else if (Experiments.accentColorRes != 0) {
            shareButton.setVisibility(VISIBLE);
        }

        if (!item.canLike) {
            likeButton.setVisibility(GONE);
        }

        if (!item.canReply) {
            commentButton.setVisibility(GONE);
        }

        // Stored before updateButtons, which reads feedItem.isLiked().
        feedItem = item;
        this.section = section;
        updateButtons();
        updateTextColors();

        // The topic label and its accent divider change only for items with section links; they
        // are shown when a related topic is found and hidden otherwise.
        if (feedItem.sectionLinks != null && !feedItem.sectionLinks.isEmpty()) {
            int topicVisibility;
            topicLink = TopicHelper.getRelatedTopic(feedItem);
            if (topicLink != null) {
                relatedTopic.setText(topicLink.title);
                topicVisibility = VISIBLE;
            } else {
                topicVisibility = GONE;
            }
            relatedTopic.setVisibility(topicVisibility);
            if (Experiments.accentColorRes != 0) {
                divider.setVisibility(topicVisibility);
            }
        }

        FeedItem primaryItem = item.getPrimaryItem();
        String ser = primaryItem.service;
        // An item whose primary item has a flipboardSocialId or a flipboard service counts as
        // social; other items get no summary update and no observer.
        hasSocialItem = primaryItem.flipboardSocialId != null || (ser != null && ser.equals("flipboard"));
        if (hasSocialItem) {
            updateCommentary(primaryItem);
            // A detached bar registers in onAttachedToWindow instead, so each registration pairs
            // with the removal in onDetachedFromWindow.
            if (isAttachedToWindow()) {
                primaryItem.addObserver(this);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (hasSocialItem) {
            feedItem.getPrimaryItem().addObserver(this);
            // Refreshes on attach so that counts changed while detached appear.
            updateCommentary(feedItem.getPrimaryItem());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (hasSocialItem) {
            feedItem.getPrimaryItem().removeObserver(this);
        }
    }

    @Override
    public void onCommentaryChanged(HasCommentaryItem item) {
        updateCommentary(item);
    }

    private void updateCommentary(HasCommentaryItem item) {
        // Example: commentCount 1, likeCount 0 and shareCount 3 give the singular comment string
        // for 1 and the plural share string for 3, passed together to the item_activity_summary
        // format; likes are skipped because formatCount returns null for 0.
        CommentaryResult$Item commentary = item.commentary;
        String activity = null;
        if (commentary != null) {
            List<String> strings = new ArrayList<>(3);
            String cs = formatCount(commentary.commentCount, R.string.comment_count_one, R.string.comment_count_many);
            if (cs != null) {
                strings.add(cs);
            }

            String ls = formatCount(commentary.likeCount, R.string.like_count_one, R.string.like_count_many);
            if (ls != null) {
                strings.add(ls);
            }

            String fs = formatCount(commentary.shareCount, R.string.share_count_one, R.string.share_count_many);
            if (fs != null) {
                strings.add(fs);
            }

            if (!strings.isEmpty()) {
                activity = Format.format(getResources().getString(R.string.item_activity_summary), strings);
            }
        }

        // With no counts, the text is hidden and the bar gets its bottom padding; with counts, the
        // bottom padding drops to 0 and the text is shown.
        if (activity == null) {
            activityText.setVisibility(GONE);
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getResources().getDimensionPixelOffset(R.dimen.item_action_bar_padding_bottom));
        } else {
            activityText.setVisibility(VISIBLE);
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), 0);
        }

        // A null text clears any earlier summary.
        activityText.setText(activity);
    }

    /**
     * Returns null for zero or negative counts; exactly 1 picks the singular resource and anything
     * higher the plural one.
     */
    private String formatCount(int count, int oneRef, int manyRef) {
        String text = null;
        if (count > 0) {
            String format = getResources().getString(count == 1 ? oneRef : manyRef);
            text = Format.format(format, count);
        }
        return text;
    }

    private void updateTextColors() {
        // Precedence: inverted uses white, otherwise the accent color when one is set, otherwise
        // the default topic color.
        int relatedTopicTextColorResId = inverted ? R.color.white : Experiments.accentColorRes != 0 ? Experiments.accentColorRes : R.color.related_topic_text;
        int relatedTopicTextColor = getResources().getColor(relatedTopicTextColorResId);
        relatedTopic.setTextColor(relatedTopicTextColor);
        // In accent mode the divider takes the text color, or its own inverted color, and the
        // label's background is left alone; otherwise the label's background drawable switches.
        if (Experiments.accentColorRes != 0) {
            if (inverted) {
                relatedTopicTextColor = getResources().getColor(R.color.related_topic_divider_inverted);
            }
            divider.setBackgroundColor(relatedTopicTextColor);
        } else {
            relatedTopic.setBackgroundResource(inverted ? R.drawable.related_topic_bg_inverted : defaultBackground);
        }
    }

    final void updateButtons() {
        // Also called after a like toggles, so the like tint reflects feedItem.isLiked(); in
        // accent mode the flip button gets a default color instead of the shared tint.
        if (configService != null) {
            if (Experiments.accentColorRes != 0) {
                shareButton.setImageResource(R.drawable.action_share);
                FlipboardUtil.updateButtonTint(shareButton, inverted, false);

                likeButton.setImageResource(R.drawable.item_action_like_accent);
                commentButton.setImageResource(R.drawable.item_action_comment_accent);
                flipButton.setImageResource(R.drawable.item_action_flip_accent);
                flipButton.setDefaultColorResource(inverted ? R.color.white : Experiments.accentColorRes);
            } else {
                likeButton.setImageResource(R.drawable.item_action_like);
                commentButton.setImageResource(R.drawable.item_action_comment);
                flipButton.setImageResource(R.drawable.item_action_flip);
                FlipboardUtil.updateButtonTint(flipButton, inverted, false);
            }

            FlipboardUtil.updateButtonTint(likeButton, inverted, feedItem.isLiked());
            FlipboardUtil.updateButtonTint(commentButton, inverted, false);
        }
    }

    public void onShareClicked() {
        // The share, comment and topic handlers all cast the context to FlipboardActivity.
        FlipboardActivity activity = (FlipboardActivity) getContext();
        SocialHelper.showShareOptions(feedItem, section, activity);
    }

    public final void onCommentButtonClicked() {
        HintManager.instance.onEvent("commentButtonTapped");
        FlipboardActivity activity = (FlipboardActivity) getContext();
        SocialHelper.openSocialCardActivity(feedItem, section, activity, UsageEvent$SocialCardNavFrom.layout_button);
    }

    public final void onTopicClicked() {
        HintManager.instance.onEvent("topicButtonTapped");
        // Relies on the topicLink set by bind; the topic label is shown only when one was found.
        Section section = new Section(topicLink);
        Bundle args = new Bundle();
        args.putString("source", UsageEvent$SectionNavFrom.topic_tag.name());
        args.putString("originSectionIdentifier", this.section.meta.remoteid);
        // The topic section is added to the user's sections only if none with its remote id
        // exists, then opened with the source and the origin section in its arguments.
        if (FlipboardManager.instance.user.findSection(section.meta.remoteid) == null) {
            FlipboardManager.instance.user.addSection(section);
        }
        FlipboardActivity activity = (FlipboardActivity) getContext();
        activity.startActivity(section.createIntent(activity, args));
    }
}
