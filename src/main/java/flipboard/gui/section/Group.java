package flipboard.gui.section;

import flipboard.app.FlipboardApplication;
import flipboard.model.FeedItem;
import flipboard.model.SectionPageTemplate;
import flipboard.model.SectionPageTemplate$Area;
import flipboard.model.SidebarGroup;
import flipboard.service.Section;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The items of one page and the template that places them: items.get(i) fills area i.
 */
public class Group {
    public final Section section;
    public final SectionPageTemplate template;
    public final List<FeedItem> items;
    public final Group$Type type;
    /** The sidebar group shown on this page, or null. */
    public final SidebarGroup headerItem;
    /** How well the items fit the areas; higher is better. */
    public int score;
    /** The 1-based number of the first item in the section. */
    public int startIndex;
    public boolean isAppCover;
    /** The page's index in the section, the cover being 0. */
    public int pageNumber;

    /**
     * A page of the first remaining items, in order, one per area of the template; remaining is
     * left as it is. width and height are the page size.
     */
    public Group(Section section, SectionPageTemplate template, List<FeedItem> remaining, SidebarGroup headerItem, boolean portrait, int width, int height) {
        this.section = section;
        this.template = template;
        this.headerItem = headerItem;
        this.type = Group$Type.REGULAR;
        List<SectionPageTemplate$Area> areas = template.getAreas(portrait);
        int count = Math.min(template.getNumberOfItems(), remaining.size());
        items = new ArrayList<>(remaining.subList(0, count));
        for (int i = 0; i < count; i++) {
            score += scoreItem(width, height, areas.get(i), section, items.get(i), portrait, null);
        }
    }

    /**
     * A page of a single item.
     */
    public Group(Section section, SectionPageTemplate template, FeedItem single, Group$Type type) {
        this.section = section;
        this.template = template;
        this.type = type;
        this.headerItem = null;
        items = new ArrayList<>(Collections.singletonList(single));
    }

    /**
     * A page showing a sidebar group inline.
     */
    public Group(Section section, SidebarGroup sidebarGroup) {
        this.section = section;
        this.template = Grouper.getBackupTemplate();
        this.type = Group$Type.REGULAR;
        this.headerItem = sidebarGroup;
        items = sidebarGroup.items != null ? new ArrayList<>(sidebarGroup.items) : new ArrayList<FeedItem>();
    }

    /**
     * How well the item fits the area of a page of this size; the reasons are appended to
     * comment when it is not null.
     */
    public static int scoreItem(int width, int height, SectionPageTemplate$Area area, Section section, FeedItem item, boolean portrait, StringBuilder comment) {
        float density = FlipboardApplication.instance.getResources().getDisplayMetrics().density;
        float areaWidth = area.width * width / density;
        float areaHeight = area.height * height / density;
        int score;
        if (areaWidth < 140 || areaHeight < 100) {
            score = -30;
            note(comment, "area too small");
        } else {
            score = 20;
            note(comment, "fits");
        }
        if (item.hasImage()) {
            if (areaWidth * areaHeight >= 200 * 200) {
                score += 15;
                note(comment, "room for the image");
            } else {
                score -= 5;
                note(comment, "image cramped");
            }
        } else if (areaWidth * areaHeight > 300 * 300) {
            score -= 10;
            note(comment, "text alone on a large area");
        }
        return score;
    }

    public static int computeScore(int width, int height, SectionPageTemplate$Area area, Section section, FeedItem item, boolean portrait, StringBuilder comment) {
        return scoreItem(width, height, area, section, item, portrait, comment);
    }

    private static void note(StringBuilder comment, String reason) {
        if (comment != null) {
            comment.append(reason).append("; ");
        }
    }
}
