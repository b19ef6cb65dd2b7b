package flipboard.activities;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import flipboard.app.R;
import flipboard.gui.actionbar.FLActionBarMenu;
import flipboard.gui.actionbar.FLActionBarMenuItem;
import flipboard.gui.item.ImageDetailTabletView;
import flipboard.model.FeedItem;
import flipboard.util.MeterView;
import flipboard.util.MeteringHelper;
import flipboard.util.MeteringHelper$AccessType;
import flipboard.util.SocialHelper;

import java.util.Arrays;

/**
 * Shows one item of a section: its title, author and text, or an image or video item in an
 * ImageDetailTabletView, under an action bar with a like entry and the item menu. An item its
 * section has not loaded yet shows once the section has loaded. A paywalled item the meter no
 * longer allows shows the metering card instead of its text. A swipe sideways shows the next or
 * previous item of extra_item_ids.
 */
public class DetailActivity extends FeedActivity {
    /** The items a swipe pages through (extra_item_ids), or null. */
    private String[] itemIds;
    private GestureDetector swipes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.detail_activity);
        itemIds = getIntent().getStringArrayExtra("extra_item_ids");
        swipes = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
                return Math.abs(velocityX) > Math.abs(velocityY) && showItem(velocityX < 0 ? 1 : -1);
            }
        });
        showCurrentItem();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (swipes != null) {
            swipes.onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Shows the item step places after the current one in extra_item_ids (before it when
     * negative), if there is one.
     */
    private boolean showItem(int step) {
        int index = itemIds == null ? -1 : Arrays.asList(itemIds).indexOf(currentItemId);
        if (index < 0 || index + step < 0 || index + step >= itemIds.length) {
            return false;
        }
        currentItemId = itemIds[index + step];
        currentItem = section.findItemById(currentItemId);
        showCurrentItem();
        return true;
    }

    @Override
    public void onItemLoaded(final FeedItem item) {
        if (item == null) {
            return;
        }
        currentItem = item;
        boolean image = item.isImage() || item.isVideo();
        findViewById(R.id.detail_scroll).setVisibility(image ? View.GONE : View.VISIBLE);
        ImageDetailTabletView imageView = (ImageDetailTabletView) findViewById(R.id.detail_image);
        imageView.setVisibility(image ? View.VISIBLE : View.GONE);
        if (image) {
            imageView.setItem(item);
        }
        ((TextView) findViewById(R.id.detail_title)).setText(item.getTitle());
        ((TextView) findViewById(R.id.detail_author)).setText(item.getAuthorDisplayName());
        TextView text = (TextView) findViewById(R.id.detail_text);
        text.setText(item.text != null ? item.getStrippedText() : item.getStrippedExcerptText());

        FLActionBarMenu menu = new FLActionBarMenu(this);
        if (item.canLike) {
            FLActionBarMenuItem likeItem = menu.addItem(0, 1, 0, getString(R.string.like), R.drawable.item_action_like);
            likeItem.setCheckable(true);
            likeItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            likeItem.clickListener = new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    SocialHelper.toggleLike(item, DetailActivity.this, section);
                    return true;
                }
            };
        }
        addShareMenuItems(menu, item, flipboardManager.getConfigService(item.getPrimaryItem().service), false);
        getFlipboardActionBar().setMenu(menu);
        onCommentaryChanged(item.getPrimaryItem());

        ViewGroup meter = (ViewGroup) findViewById(R.id.detail_meter);
        meter.removeAllViews();
        boolean allowed = MeteringHelper.getAccessType(this, item) != MeteringHelper$AccessType.NONE;
        text.setVisibility(allowed ? View.VISIBLE : View.GONE);
        if (!allowed) {
            meter.addView(new MeterView(this, item.contentService, "paywall"));
        }
    }
}
