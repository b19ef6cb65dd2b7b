/*
 * Shows a section's preview card and turns taps and hover movement on it into navigation and
 * hover-exit callbacks. onFinishInflate binds the child views, and onTouchEvent stores each
 * touch's screen position. onClick tests that stored position with isTouchInside to choose between
 * opening one tile's item through openItem and opening the whole section. onHoverEvent keeps the
 * hovering flag and reports exits to hoverListener. Callers must set section, tocView and anchor
 * before clicks or setIsCoverStories arrive, because those paths read them without null checks.
 */
package flipboard.samsung.spen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import flipboard.activities.DetailActivity;
import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.FLRelativeLayout;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.toc.CoverStoryTileContainerTablet;
import flipboard.gui.toc.TOCView;
import flipboard.model.FeedItem;
import flipboard.service.Section;
import flipboard.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TOCSectionPreview extends FLRelativeLayout implements View.OnClickListener {

    /**
     * Used by openItem to warn when an album item has no sub-items.
     */
    private static Log log = Log.getLog("sectionpreview");
    public FLImageView imageView;
    public TOCView tocView;
    public Section section;
    public LinearLayout tileContainer;
    public FLStaticTextView titleView;
    public View topDivider;
    public View bottomDivider;
    public FLStaticTextView provenanceView;
    public View provenanceDivider;
    public View anchor;
    /**
     * It indicates whether preview is hovering
     */
    public boolean hovering = false;
    /**
     * Receives onHoverExit; while it is null, exits are not reported and hovering is not reset.
     */
    public OnSamsungViewListener hoverListener;
    public boolean coverStories;
    /**
     * Screen coordinates of the latest touch, both 0 until one arrives; onClick reads these rather
     * than its view argument.
     */
    private float rawX;
    private float rawY;

    public TOCSectionPreview(Context context) {
        super(context);
    }
    /**
     * Normally called when something ends up in xml layout
     */
    public TOCSectionPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = (FLImageView) findViewById(R.id.image);
        tileContainer = (LinearLayout) findViewById(R.id.tile_container);

    }
    public TOCSectionPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public View getAnchor() {
        return anchor;
    }

    public void setSection(Section section) {
        this.section = section;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Every child lookup happens here, so onClick and setIsCoverStories depend on inflation
        // having finished.
        imageView = (FLImageView) findViewById(R.id.image);
        imageView.setAllowPreloadOnUIThread(true);
        tileContainer = (LinearLayout) findViewById(R.id.tile_container);

        titleView = (FLStaticTextView) findViewById(R.id.title);
        int textSizeResId = R.dimen.toc_section_preview_title_size;
        // The pixel dimension times 1.5; for example, 20px
        // becomes 30px.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (getResources().getDimensionPixelSize(textSizeResId) * 1.5f));

        topDivider = findViewById(R.id.divider_top);
        bottomDivider = findViewById(R.id.divider_bottom);

        provenanceView = (FLStaticTextView) findViewById(R.id.provenance_text);
        provenanceDivider = findViewById(R.id.divider);

        // The card listens to its own clicks, so a tap anywhere on it reaches onClick, which then
        // works out where the tap landed.
        setOnClickListener(this);

    }

    public void setSPenHoverListener(OnSamsungViewListener listener) {
        hoverListener = listener;
    }

    @Override
    public void onClick(View view) {
        // Drops clicks whose recorded touch falls outside the card's on-screen rectangle.
        if (!isTouchInside(this)) {
            return;
        }

        Bundle usageExtras = new Bundle();
        usageExtras.putString("source", "toc");
        // tocView must already be set, because its current page index is read on every handled
        // click.
        usageExtras.putInt("pageIndex", tocView.getCurrentViewIndex());

        //check if the click is within the tile container
        if (isTouchInside(tileContainer)) {
            List<FeedItem> items = section.items;

            // Tile child i is matched to section item i, and the first child containing the touch
            // ends the search. If the touch is on the third tile but the section holds only two
            // items, nothing opens. A touch inside the container but between tiles opens nothing
            // either.
            for (int i = 0; i < tileContainer.getChildCount(); i++) {
                if (isTouchInside(tileContainer.getChildAt(i))) {
                    if (items != null && items.size() > i) {
                        openItem(getContext(), section, items.get(i), usageExtras);
                    }

                    break;
                }
            }
        } else {
            // go to the section
            Context context = getContext();
            // Touches outside the tile container open the whole section, carrying the usage
            // extras.
            context.startActivity(section.createIntent(context, usageExtras));
        }
    }

    /**
     * Opens the item of the section: on the detail screen, with the section's other items to
     * page through, or else on the section's own screen.
     */
    public static void openItem(Context context, Section section, FeedItem item, Bundle usageExtras) {
        // On the detail-screen path, items must be non-null because the loop below walks it;
        // usageExtras is used only on the section-screen path.
        List<FeedItem> items = section.items;
        if (FlipboardApplication.instance.useDetailActivity) {
            String currentItem;
            // An album opens at its first sub-item; an album without sub-items leaves currentItem
            // null, so nothing is launched.
            if (item.isAlbum()) {
                if (item.items != null && !item.items.isEmpty()) {
                    currentItem = item.items.get(0).id;
                } else {
                    log.warning("Clicked a section preview item of type album but has no sub items");
                    currentItem = null;
                }
            } else {
                currentItem = item.id;
            }

            // Flattens the section into a paging list: albums contribute their sub-item ids, empty
            // albums contribute nothing, and other items add their own id. For A, album{B1,B2}, C
            // the list is A, B1, B2, C, and clicking the album starts at B1.
            List<String> itemIds = new ArrayList<String>();
            for (FeedItem feedItem : items) {
                if (feedItem.isAlbum()) {
                    if (feedItem.items != null && !feedItem.items.isEmpty()) {
                        for (FeedItem subItem : feedItem.items) {
                            itemIds.add(subItem.id);
                        }
                    }
                } else {
                    itemIds.add(feedItem.id);
                }
            }

            // Either an empty id list or a null current item ends without starting anything.
            if (!itemIds.isEmpty() && currentItem != null) {
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("sid", section.info.remoteid);
                intent.putExtra("extra_item_ids", itemIds.toArray(new String[itemIds.size()]));
                intent.putExtra("extra_current_item", currentItem);
                context.startActivity(intent);
            }
        } else {
            Intent intent = section.createIntent(context, usageExtras);
            intent.putExtra("item", item.id);
            context.startActivity(intent);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Records every touch event; the view's own handling then clicks it on a tap.
        rawX = event.getRawX();
        rawY = event.getRawY();
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        // Only hover moves inside the card and hover exits are consumed; hover enter and other
        // actions return false and leave hovering unchanged.
        boolean consume = false;

        if (event.getAction() == MotionEvent.ACTION_HOVER_MOVE) {

            // a reported position of 0,0 skips the bounds check
            if (event.getRawX() != 0 || event.getRawY() != 0) {
                int[] l = {0, 0};
                getLocationOnScreen(l);
                // Edges are inclusive. A card at (100, 200) sized 300 by 150 accepts x from 100 to
                // 400 and y from 200 to 350, so a raw x of 401 counts as leaving.
                boolean inBounds = event.getRawX() >= l[0] && event.getRawX() <=
                        l[0] + getWidth() && event.getRawY() >= l[1] &&
                        event.getRawY() <= l[1] + getHeight();
                // Leaving the bounds is reported like a hover exit, but the method returns false,
                // so the event stays unconsumed.
                if (!inBounds) {
                    if (event.getRawX() == 0) {
                        event.getRawY();
                    }
                    if (hoverListener != null) {
                        new StringBuilder(" Section Preview send calculated hover exit event at Section ").append(section.getTitle());
                        hovering = false;
                        hoverListener.onHoverExit(this);
                    }
                    return consume;
                }
            }
            hovering = true;
            consume = true;
        } else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
            if (hoverListener != null) {
                new StringBuilder(" Section Preview send hover exit event at Section ").append(section.getTitle());
                hovering = false;
                hoverListener.onHoverExit(this);
            }

            consume = true;
        } else if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {

        }
        return consume;
    }

    /**
     * Calculate if touch is inside the frame
     */
    private boolean isTouchInside(View v) {
        // Uses the same inclusive edge test as the hover bounds, but compares against the stored
        // touch position rather than a current event.
        int[] l = {0, 0};
        v.getLocationOnScreen(l);

        return rawX >= l[0] && rawX <= l[0] + v.getWidth() &&
                rawY >= l[1] && rawY <= l[1] + v.getHeight();
    }


    public static void fadeIn(View view) {
        // Fades from transparent to opaque over 300 ms; fillBefore applies the transparent
        // starting state before the animation begins.
        Animation alphaIn = new AlphaAnimation(0f, 1f);
        alphaIn.setDuration(300L);
        alphaIn.setFillBefore(true);
        view.startAnimation(alphaIn);
    }

    public static void fadeOut(View view, int duration) {
        // duration is in milliseconds; fillAfter keeps the view transparent after the fade, while
        // its visibility setting stays unchanged.
        Animation alphaOut = new AlphaAnimation(1f, 0f);
        alphaOut.setDuration(duration);
        alphaOut.setFillAfter(true);
        view.startAnimation(alphaOut);
    }

    /**
     * Change some parameters when it is a cover story card
     * @param isCoverStories  it tells whether this card is of cover stories type
     */
    public void setIsCoverStories(boolean isCoverStories) {
        // Needs titleView and provenanceView from inflation, and anchor set beforehand. Passing
        // false resets nothing, so earlier cover-story styling remains.
        coverStories = isCoverStories;
        if (isCoverStories) {
            int titleSize = getResources().getDimensionPixelSize(R.dimen.feed_tile_metadata_text_size_standard_split_left);
            // Title size is 1.5 times the dimension, truncated to an int, so 16 px becomes 24 px.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (titleSize * 1.5f));
            // Converts 15 dp to pixels using the display density; at density 2.0 this gives 30 px
            // of padding on each side.
            int tileMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
            titleView.setPadding(tileMargin, tileMargin, tileMargin, tileMargin);

            // The provenance line is copied only when the anchor is a cover-story tile container;
            // otherwise it keeps the visibility the layout gave it.
            if (anchor instanceof CoverStoryTileContainerTablet) {
                CoverStoryTileContainerTablet coverStoriesTileContainer = (CoverStoryTileContainerTablet) anchor;
                provenanceView.setText(coverStoriesTileContainer.getCoverStoryProvenanceView().getText());
                provenanceView.setVisibility(View.VISIBLE);
                provenanceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (getResources().getDimensionPixelSize(R.dimen.coverstory_preview_credit_font_size) * 1.5f));
                provenanceDivider.setVisibility(View.VISIBLE);
            }
        }
    }

}
