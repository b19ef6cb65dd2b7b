package flipboard.gui.section;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.model.CommentaryResult$Item;
import flipboard.model.FeedItem;
import flipboard.service.Section;

@RunWith(RobolectricTestRunner.class)
public class ItemActionBarTest {
    final FlipboardActivity activity = Robolectric.buildActivity(FlipboardActivity.class).setup().get();

    @Test
    public void showsTheCountsFollowsNewCommentsAndOpensTheComments() {
        FeedItem item = item(2, 3, 0);
        ItemActionBar bar = bar(item);
        activity.setContentView(bar);
        assertEquals("2 comments, 3 likes", bar.activityText.getText().toString());

        item.addCommentOnUIThread("Lovely");
        assertEquals("3 comments, 3 likes", bar.activityText.getText().toString());

        bar.commentButton.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets the debounced buttons take clicks again
        assertEquals("item-1", shadowOf(activity).getNextStartedActivity().getStringExtra("extra_current_item"));
    }

    @Test
    public void aCountOfOneIsSingularAndNoCountsHideTheLine() {
        assertEquals("1 comment, 1 share", bar(item(1, 0, 1)).activityText.getText().toString());
        assertEquals(View.GONE, bar(item(0, 0, 0)).activityText.getVisibility());
    }

    private ItemActionBar bar(FeedItem item) {
        ItemActionBar bar = (ItemActionBar) LayoutInflater.from(activity).inflate(R.layout.item_action_bar, null);
        bar.bind(new Section("home", "Cover Stories", "flipboard", null, false), item);
        return bar;
    }

    private static FeedItem item(int comments, int likes, int shares) {
        FeedItem item = new FeedItem();
        item.id = "item-1";
        item.type = "post";
        item.service = "flipboard";
        item.flipboardSocialId = "social-1";
        item.canLike = item.canReply = item.canShareLink = true;
        item.commentary = new CommentaryResult$Item();
        item.commentary.commentCount = comments;
        item.commentary.likeCount = likes;
        item.commentary.shareCount = shares;
        return item;
    }
}
