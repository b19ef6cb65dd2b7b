/*
 * Builds one SectionPage for a group and picks its content by the group's type. The app cover is a
 * fixed layout. A section or profile cover shows the section title and its first item's main item.
 * The refresh page has a button that carries the group's first item. Any other group gets one post
 * view per item. Taps on the cover buttons and the refresh button all go to the single item click
 * listener passed in.
 */
package flipboard.gui.section;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.gui.section.item.PostItemView;
import flipboard.model.FeedItem;
import flipboard.service.Section;

/**
 * Builds the page of a group: a cover (a section's shows its cover item), the refresh page at the
 * end, or the group's items, each in a post view.
 */
public class SectionViewAdapter {

    /**
     * The page gets its layout params before any view is added. Each view inflated here uses the
     * page only as the source of its layout params (attach false), and addItemView then places it.
     */
    public static SectionPage createPage(FlipboardActivity activity, Section section, Group group, ViewGroup.LayoutParams pageParams, View.OnClickListener itemClickListener, View.OnLongClickListener itemLongClickListener, Bundle extras) {
        SectionPage page = new SectionPage(activity, section, group, itemClickListener, itemLongClickListener, extras);
        page.setLayoutParams(pageParams);
        LayoutInflater inflater = LayoutInflater.from(activity);
        switch (group.type) {
            case APP_COVER:
                page.addItemView(inflater.inflate(R.layout.home_feed_cover_page, page, false));
                break;
            case SECTION_COVER:
            case PROFILE_COVER: {
                View cover = inflater.inflate(R.layout.section_cover_page, page, false);
                ((TextView) cover.findViewById(R.id.cover_title)).setText(section.getTitle());
                // Cover groups must hold at least one item, or get(0) throws; a null main item
                // leaves the item title empty.
                FeedItem coverItem = group.items.get(0).mainItem;
                ((TextView) cover.findViewById(R.id.cover_item_title)).setText(coverItem != null ? coverItem.getTitle() : null);
                cover.findViewById(R.id.cover_share).setOnClickListener(itemClickListener);
                cover.findViewById(R.id.cover_flip).setOnClickListener(itemClickListener);
                page.addItemView(cover);
                break;
            }
            case REFRESH: {
                View refresh = inflater.inflate(R.layout.section_refresh_page, page, false);
                View button = refresh.findViewById(R.id.refresh_page_button);
                // The button is tagged with the group's first item, and the shared click listener
                // receives the button itself on a tap.
                button.setTag(group.items.get(0));
                button.setOnClickListener(itemClickListener);
                page.addItemView(refresh);
                break;
            }
            default:
                // One PostItemView per item, added in group order: a group of three items gives
                // the page three views.
                for (FeedItem item : group.items) {
                    page.addItemView(new PostItemView(activity));
                }
                break;
        }
        return page;
    }
}
