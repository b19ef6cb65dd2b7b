/*
 * Lays out a home-feed cover with one large lead item (image, title and attribution), a logo at
 * the top and up to two small items stacked at the bottom. bindItem only stores the section and
 * the group item. The content is chosen in updateContent, which runs each time the view is
 * attached, and the view observes the section for the end of updates while attached. To pick the
 * lead, updateContent scores the first 20 positions, counting each group member on its own. It
 * then ranks posts for the two small slots and records every chosen item in the group item.
 */
package flipboard.gui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.FLImageView$Align;
import flipboard.gui.FLTextView;
import flipboard.gui.FLViewGroup;
import flipboard.gui.SocialFormatter;
import flipboard.gui.section.AttributionSmall;
import flipboard.model.FeedItem;
import flipboard.model.Image;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.Section$Message;
import flipboard.toolbox.AndroidUtil;
import flipboard.toolbox.Observer;

import java.util.ArrayList;
import java.util.List;

public class HomeFeedCoverView extends FLViewGroup implements ItemView, Observer {

    HomeFeedCoverItem firstSmallItem;
    HomeFeedCoverItem secondSmallItem;
    protected View itemContainer;
    protected FLTextView largeItemTitleView;
    protected FLImageView largeItemImageView;
    protected ImageView logoImageView;
    protected AttributionSmall largeItemAttributionView;

    /**
     * The item passed to bindItem. Each time content is chosen, its items list is replaced by the
     * items shown on the cover.
     */
    private FeedItem groupItem;
    /**
     * The item chosen for the large slot. getItem returns it, and pickBestItems leaves it out of
     * the small slots.
     */
    private FeedItem leadItem;
    private Section section;
    /**
     * Screen width times screen height, taken at inflation. When scoring, an image's pixel count
     * is capped at this value, so every image at least as large as the screen scores the same.
     */
    private int screenPixels;
    private SocialFormatter socialFormatter;

    /**
     * Gives other classes in this package a way to call the private updateContent for a given
     * section.
     */
    static void updateContent(HomeFeedCoverView view, Section section) {
        view.updateContent(section);
    }

    public HomeFeedCoverView(Context context) {
        super(context);
        init(context);
    }

    public HomeFeedCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeFeedCoverView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        socialFormatter = new SocialFormatter(context);
        // Turns off the view group's default skipping of its own draw pass, so onDraw is called
        // for this view.
        setWillNotDraw(false);
    }

    @Override
    protected void onFinishInflate() {
        // This is computed first so scoreItem can use it. The layout is inflated into this view
        // and only then injected, because injection looks up the inflated ids.
        screenPixels = AndroidUtil.getScreenWidth() * AndroidUtil.getScreenHeight();
        LayoutInflater.from(getContext()).inflate(R.layout.home_feed_cover, this);
        ButterKnife.inject(this);
        largeItemAttributionView.initialize();
        largeItemAttributionView.setInverted(true);
        // sets up the touch handling of the logo
        FlipboardManager.instance.postOnUiThread(new HomeFeedCoverView$1(this));
    }

    @Override
    public final void bindItem(Section section, FeedItem item) {
        this.section = section;
        this.groupItem = item;
    }

    @Override
    public FeedItem getItem() {
        return leadItem;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view takes the size its parent offers and then measures each child. The image is
        // measured last because its height depends on the small items.
        int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int h = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(w, h);

        measureChildWithMargins(logoImageView, widthMeasureSpec, 0, heightMeasureSpec, 0);
        measureChildWithMargins(largeItemTitleView, widthMeasureSpec, 0, heightMeasureSpec, 0);
        measureChildWithMargins(largeItemAttributionView, widthMeasureSpec, 0, heightMeasureSpec, 0);
        measureChildWithMargins(firstSmallItem, widthMeasureSpec, 0, heightMeasureSpec, 0);
        measureChildWithMargins(itemContainer, widthMeasureSpec, 0, heightMeasureSpec, 0);
        measureChildWithMargins(secondSmallItem, widthMeasureSpec, 0, heightMeasureSpec, 0);

        // For example, if h is 1000 and the small items total 300, the image is measured at
        // exactly w by 700 and fills the space above them.
        final int smallItemsHeight = totalHeight(new View[]{firstSmallItem, itemContainer, secondSmallItem});
        largeItemImageView.measure(
                MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h - smallItemsHeight, MeasureSpec.EXACTLY)
        );
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int lpd = getPaddingLeft();
        int rpd = getPaddingRight();
        int x = lpd;
        int topY = getPaddingTop();
        int bottomY = bottom - top - getPaddingBottom();

        int rx = right - left - rpd;
        layoutTop(logoImageView, topY, x, rx, Gravity.LEFT);

        // Stacks the small items upward from the bottom padding; bottomY ends at the top of
        // firstSmallItem.
        bottomY -= layoutBottom(secondSmallItem, bottomY, x, rx, Gravity.CENTER_HORIZONTAL);
        bottomY -= layoutBottom(itemContainer, bottomY, x, rx, Gravity.CENTER_HORIZONTAL);
        bottomY -= layoutBottom(firstSmallItem, bottomY, x, rx, Gravity.CENTER_HORIZONTAL);

        // the title and attribution are laid out over the bottom of the image
        layoutBottom(largeItemImageView, bottomY, x, rx, Gravity.CENTER_HORIZONTAL);
        // The image does not reduce bottomY, so the attribution and then the title sit on its
        // lower edge.
        bottomY -= layoutBottom(largeItemAttributionView, bottomY, x, rx, Gravity.CENTER_HORIZONTAL);
        layoutBottom(largeItemTitleView, bottomY, x, rx, Gravity.CENTER_HORIZONTAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (section != null) {
            section.addObserver(this);
            updateContent(section);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (section != null) {
            section.removeObserver(this);
        }
    }

    private void updateContent(final Section section) {
        if (section == null) {
            return;
        }
        List<FeedItem> itemList;
        itemList = section.items;
        if (itemList == null) {
            // no items yet: have the section load them in the background
            FlipboardManager.instance.runInBackground("HomeFeedCoverView:updateItem", new HomeFeedCoverView$3(this, section));
            return;
        }
        if (!itemList.isEmpty()) {
            // Each group member takes its own position, so a group of 5 at the front uses
            // positions 0 to 4.
            int maxIndex = 20;
            int index = 0;
            int bestScore = -1;
            FeedItem bestItem = null;

            for (FeedItem currentItem : itemList) {
                if (index >= maxIndex) {
                    break;
                }
                if (currentItem.isGroup()) {
                    for (FeedItem subItem : currentItem.items) {
                        if (index >= maxIndex) {
                            break;
                        }
                        int currentScore = scoreItem(subItem, index);
                        // The strict comparison keeps the earliest of several equally scored
                        // items. Because bestScore starts at -1, an item scoring 0 can win, but an
                        // item scored -1 never does.
                        if (currentScore > bestScore) {
                            bestItem = subItem;
                            bestScore = currentScore;
                        }
                        index++;
                    }
                } else {
                    int currentScore = scoreItem(currentItem, index);
                    if (currentScore > bestScore) {
                        bestItem = currentItem;
                        bestScore = currentScore;
                    }
                    index++;
                }
            }
            // If every scored item was rejected, the list's first entry is used.
            if (bestItem == null) {
                bestItem = itemList.get(0);
            }
            setTag(bestItem);

            leadItem = bestItem;
            // the group item holds every item shown on the cover
            groupItem.items = new ArrayList<>(3);
            groupItem.items.add(leadItem);
            largeItemImageView.setTag(bestItem);

            // The small items are chosen after leadItem is set, because pickBestItems skips the
            // lead.
            FeedItem[] firstSecondSmall = pickBestItems(itemList);
            // The second slot is filled only if the first one is. For example, a single eligible
            // post fills the first slot and the second is hidden.
            if (firstSecondSmall[0] != null) {
                firstSmallItem.bindItem(section, firstSecondSmall[0]);
                groupItem.items.add(firstSecondSmall[0]);
                if (firstSecondSmall[1] != null) {
                    secondSmallItem.bindItem(section, firstSecondSmall[1]);
                    groupItem.items.add(firstSecondSmall[1]);
                } else {
                    secondSmallItem.setVisibility(View.GONE);
                }
            } else {
                firstSmallItem.setVisibility(View.GONE);
                secondSmallItem.setVisibility(View.GONE);
            }
            if (bestItem != null && bestItem.hasImage()) {
                Image image = bestItem.getImage();
                if (image != null) {
                    // A nocrop hint selects FIT alignment. Any other hint, or no hints at all,
                    // selects FILL.
                    if (image.original_hints != null && image.original_hints.contains("nocrop")) {
                        largeItemImageView.setAlign(FLImageView$Align.FIT);
                    } else {
                        largeItemImageView.setAlign(FLImageView$Align.FILL);
                    }

                    largeItemImageView.setImageSize(image.original_width, image.original_height);
                    largeItemImageView.setImage(bestItem.getImage());
                }
                largeItemImageView.setVisibility(View.VISIBLE);
            } else {
                largeItemImageView.setVisibility(View.GONE);
            }

            String title = bestItem != null ? bestItem.getStrippedTitle() : null;
            if (title != null && title.length() > 0) {
                largeItemTitleView.setText(title);
                largeItemTitleView.setVisibility(View.VISIBLE);
            } else {
                largeItemTitleView.setVisibility(View.GONE);
            }

            largeItemAttributionView.setItem(section, bestItem);
            largeItemAttributionView.setClickable(true);
            // A new listener is built on every update so that it carries the current lead item and
            // section.
            largeItemAttributionView.setOnClickListener(new HomeFeedCoverView$4(this, bestItem, section));

        }

    }

    /**
     * Returns -1 for an item that must not lead the cover: hidden, nsfw, not allowed on the cover,
     * without an image, with a graphic or no-crop image, or filtered for the bound section. An
     * acceptable item at position 0 scores 0. Any other acceptable item scores its image's pixel
     * count, capped at screenPixels.
     */
    private int scoreItem(FeedItem candidate, int position) {
        int score = 0;
        if (candidate.hideOnCover
                || candidate.nsfw > 0
                || !candidate.canShowOnCover()
                || !candidate.hasImage()
                || candidate.getImage().isGraphic()
                || candidate.getImage().noCrop()
                || FlipboardManager.instance.contentFilter.isFiltered(candidate, section.meta.remoteid)) {
            score = -1;
        } else if (position != 0) {
            Image image = candidate.getImage();
            // position/20 is integer division and positions here are below 20, so the factor is 1.
            // For example, an image of 480000 pixels on a 2073600-pixel screen scores 480000 at
            // any position from 1 to 19.
            score = Math.min(screenPixels, image.getNumPixels()) * (1 - position / 20);
            if (image.noCrop()) {
                score = score / 2;
            }
        }
        return score;
    }

    /**
     * Picks the two best posts for the small items below the lead item.
     * @param itemList the section's items
     * @return the two best candidates, best first; either may be null
     */
    private FeedItem[] pickBestItems(List<FeedItem> itemList) {
        // index starts at 1 and goes up once for each group member and once more after each
        // top-level entry. Skipped items still move it forward, and later entries rank higher.
        int index = 1;
        FeedItem[] result = new FeedItem[2];
        int score1 = Integer.MIN_VALUE;
        int score2 = Integer.MIN_VALUE;
        int smallScore;
        for (FeedItem item : itemList) {
            if (item.isGroup()) {
                for (FeedItem subItem : item.items) {
                    if (subItem.isPost() && !subItem.equals(leadItem)
                            && !FlipboardManager.instance.contentFilter.isFiltered(subItem, section.meta.remoteid)) {
                        smallScore = rankScore(subItem, index);
                        // Using >= lets a later item with an equal score take the first slot and
                        // push the old leader into the second. For example, two items both scoring
                        // 40 end up with the later one first.
                        if (smallScore >= score1) {
                            score2 = score1;
                            score1 = smallScore;
                            result[1]  = result[0];
                            result[0] = subItem;
                        } else if (smallScore >= score2) {
                            score2 = smallScore;
                            result[1] = subItem;
                        }
                    }
                    index++;
                }
            } else {
                if (item.isPost() && !item.equals(leadItem)
                        && !FlipboardManager.instance.contentFilter.isFiltered(item, section.meta.remoteid)) {
                    smallScore = rankScore(item, index);
                    if (smallScore >= score1) {
                        score2 = score1;
                        score1 = smallScore;
                        result[1]  = result[0];
                        result[0] = item;
                    } else if (smallScore >= score2) {
                        score2 = smallScore;
                        result[1] = item;
                    }
                }
            }
            index++;
        }
        return result;
    }

    /**
     * Gives 10 points per position, doubles them if the item has an image, and subtracts 1 per
     * title character. For example, index 3 with an image and a 25-character title scores
     * 3*10*2-25 = 35, and without the image it scores 30-25 = 5.
     */
    private static int rankScore(FeedItem item, int index) {
        int score = index * 10;
        if (item.hasImage()) {
            score *= 2;
        }
        score -= item.title.length();
        return score;
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        largeItemImageView.setOnClickListener(onClickListener);
        firstSmallItem.setOnClickListener(onClickListener);
        secondSmallItem.setOnClickListener(onClickListener);
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        // The small items get the listener unchanged, so it sees the small item that was pressed.
        // The attribution and the image get wrappers that pass it the whole cover view instead.
        firstSmallItem.setOnLongClickListener(onLongClickListener);
        secondSmallItem.setOnLongClickListener(onLongClickListener);
        largeItemAttributionView.setOnLongClickListener(new HomeFeedCoverView$5(this, onLongClickListener));
        largeItemImageView.setOnLongClickListener(new HomeFeedCoverView$6(this, onLongClickListener));
    }

    @Override
    public final void update(Object sender, Object message, Object payload) {
        Section section = (Section) sender;
        if (message == Section$Message.END_UPDATE) {
            FlipboardManager.instance.runOnUiThread(new HomeFeedCoverView$2(this, payload, section));
        }
    }
}
