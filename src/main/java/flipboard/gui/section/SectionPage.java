package flipboard.gui.section;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.actionbar.CompositeFLToolbar;
import flipboard.gui.item.ItemView;
import flipboard.gui.section.item.PostItemView;
import flipboard.model.FeedItem;
import flipboard.model.FeedSectionLink;
import flipboard.model.SectionPageTemplate$Area;
import flipboard.service.Section;
import flipboard.service.audio.FLAudioManager$AudioState;
import flipboard.toolbox.usage.UsageEvent$FlipItemNavFrom;
import flipboard.util.SocialHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a section: the header, then the group's item views, each placed in its area of the
 * group's template. The shared scrubber lies over the bottom of the page.
 */
public class SectionPage extends ViewGroup {
    public final SectionHeaderView header;
    final Section section;
    final Group group;
    /** The extras the section was opened with. */
    final Bundle extras;
    private final View.OnClickListener itemClickListener;
    private final View.OnLongClickListener itemLongClickListener;
    private final List<View> itemViews = new ArrayList<>();
    private SectionScrubber scrubber;
    private boolean afterCover;
    private boolean openedFromThirdParty;
    /**
     * Flips the item that an item action bar tagged its flip button with.
     */
    private final View.OnClickListener flipListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            FlipboardActivity activity = (FlipboardActivity) getContext();
            SocialHelper.flipItemToSheet(activity, activity.getContentRoot(), section, (FeedItem) v.getTag(), UsageEvent$FlipItemNavFrom.layout);
        }
    };

    SectionPage(Context context, Section section, Group group, View.OnClickListener itemClickListener, View.OnLongClickListener itemLongClickListener, Bundle extras) {
        super(context);
        this.section = section;
        this.group = group;
        this.itemClickListener = itemClickListener;
        this.itemLongClickListener = itemLongClickListener;
        this.extras = extras;
        setBackgroundColor(Color.WHITE);
        header = new SectionHeaderView(context);
        addView(header);
    }

    /**
     * Adds the view of the group's next item; it takes the template's next area.
     */
    void addItemView(View view) {
        itemViews.add(view);
        addView(view);
    }

    /**
     * Marks this page as the one right after the cover: its toolbar keeps the cover's dark look.
     */
    public void setAfterCover() {
        afterCover = true;
    }

    public void setScrubber(SectionScrubber scrubber) {
        this.scrubber = scrubber;
    }

    /**
     * Whether another app opened the section: then up leads to the app's start screen.
     */
    public void setIsOpenedFromThirdParty(boolean openedFromThirdParty) {
        this.openedFromThirdParty = openedFromThirdParty;
    }

    /**
     * Binds each item view to its item, with the page's click and long-click listeners; a post's
     * action bar flips its item.
     */
    public void prepareContent() {
        for (int i = 0; i < itemViews.size(); i++) {
            View view = itemViews.get(i);
            if (view instanceof ItemView) {
                FeedItem item = group.items.get(i);
                ((ItemView) view).bindItem(section, item);
                view.setOnClickListener(itemClickListener);
                view.setOnLongClickListener(itemLongClickListener);
            }
            if (view instanceof PostItemView) {
                ((PostItemView) view).actionBar.flipButton.setOnClickListener(flipListener);
            }
        }
        requestLayout();
    }

    /**
     * Sets up the toolbar: the section's title, menu and follow button, dark on covers and the
     * page after one.
     */
    public void prepareToolbar() {
        CompositeFLToolbar toolbar = header.getCompositeToolbar();
        boolean cover = group.type == Group$Type.SECTION_COVER || group.type == Group$Type.APP_COVER || group.type == Group$Type.PROFILE_COVER;
        toolbar.setInverted(cover || afterCover);
        toolbar.setTitle(section.getTitle());
        toolbar.inflateMenu();
        toolbar.setMenuItemTitle(getResources().getString(flipboard.app.R.string.refresh_page_button));
        toolbar.setFollowSectionLink(new FeedSectionLink(section, section.meta.feedType), "section");
        if (openedFromThirdParty) {
            toolbar.currentToolbar.setNavigationOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((FlipboardActivity) getContext()).navigateToRoot();
                }
            });
        }
    }

    public void setAudioState(FLAudioManager$AudioState state, boolean paused) {
        header.setAudioState(state, paused);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        int contentHeight = Math.max(height - header.getMeasuredHeight() - scrubberRoom(), 0);
        List<SectionPageTemplate$Area> areas = areas();
        for (int i = 0; i < itemViews.size(); i++) {
            View view = itemViews.get(i);
            if (i < areas.size()) {
                SectionPageTemplate$Area area = areas.get(i);
                view.measure(MeasureSpec.makeMeasureSpec(Math.round(area.width * width), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Math.round(area.height * contentHeight), MeasureSpec.EXACTLY));
            } else {
                view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int top = header.getMeasuredHeight();
        header.layout(0, 0, width, top);
        int contentHeight = Math.max(b - t - top - scrubberRoom(), 0);
        List<SectionPageTemplate$Area> areas = areas();
        for (int i = 0; i < itemViews.size() && i < areas.size(); i++) {
            SectionPageTemplate$Area area = areas.get(i);
            int left = Math.round(area.x * width);
            int itemTop = top + Math.round(area.y * contentHeight);
            View view = itemViews.get(i);
            view.layout(left, itemTop, left + view.getMeasuredWidth(), itemTop + view.getMeasuredHeight());
        }
    }

    private List<SectionPageTemplate$Area> areas() {
        return group.template.getAreas(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * The height the scrubber covers at the bottom.
     */
    private int scrubberRoom() {
        return scrubber != null ? scrubber.getLayoutParams().height : 0;
    }
}
