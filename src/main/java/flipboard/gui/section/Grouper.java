/*
 * Builds the pages of a section feed one at a time: createGroup takes the items not yet placed and
 * the groups already built, picks a page template and the items that fill it, and removes those
 * items from the remaining list, so the caller can call it again until it returns null. Template
 * choice goes, in order, through a forced preference template, an enumerated-section template, an
 * album page, an inline sidebar group, or the highest-scoring template, which is penalized for
 * repeating recent page types. The other factories wrap single synthetic or given items in the
 * cached Backup template for covers, ads, profile and refresh pages.
 */
package flipboard.gui.section;

import android.content.res.Configuration;

import flipboard.activities.FLPreferenceFragment;
import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.model.FeedItem;
import flipboard.model.SectionPageTemplate;
import flipboard.model.SectionPageTemplate$Area;
import flipboard.model.SidebarGroup;
import flipboard.model.SidebarGroup$RenderHints;
import flipboard.service.FLAdManager$AdAsset;
import flipboard.service.Section;
import flipboard.toolbox.AndroidUtil;
import flipboard.util.FlipboardUtil;
import flipboard.util.Log;

import java.util.ArrayList;
import java.util.List;

/** Groups items into pages by assigning them to SectionPageTemplates. */
public class Grouper {
    /**
     * Logger for the templates tag; its enabled flag gates the debug scoring pass at the end of
     * createGroup.
     */
    public static final Log log = Log.getLog("templates");
    /**
     * Filled on first use by getBackupTemplate and shared by every factory here.
     */
    private static SectionPageTemplate backupTemplate;

    /** Creates the next page group from the remaining items and removes the items it uses from them. */
    public static Group createGroup(Section section, List<FeedItem> remainingItems, List<Group> groups, List<SidebarGroup> sidebarGroups, int pageWidth, int pageHeight, boolean singlePartitionMode) {
        Group group = null;
        List<SectionPageTemplate> templatesToConsider = null;

        if (remainingItems.isEmpty())
            return null;

        // Orientation is read once and passed to every Group built here, so areas match the
        // current screen.
        boolean portrait = FlipboardApplication.instance.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        // A template set in the preferences overrides the normal selection
        if (FLPreferenceFragment.forcedTemplate != null && FLPreferenceFragment.forcedTemplate.getNumberOfItems() <= remainingItems.size()) {
            // The forced template is used only when enough items remain to fill it; this path
            // removes its own items and skips the start index numbering below.
            group = new Group(section, FLPreferenceFragment.forcedTemplate, remainingItems, null, portrait, pageWidth, pageHeight);
            for (FeedItem i : group.items) {
                if (i.isType("list"))
                    remainingItems.removeAll(i.referredByItems);
                else
                    remainingItems.remove(i);
            }
        } else {
            // Enumerated sections get a fixed template with no scoring: on tablets a resource flag
            // picks one of two named templates, on phones the Backup template is used.
            if (section.meta.enumerated) {
                SectionPageTemplate template;
                if (FlipboardApplication.instance.isTablet) {
                    if (FlipboardApplication.instance.getResources().getBoolean(R.bool.enumerated_use_most_emailed)) {
                        template = FlipboardApplication.instance.getTemplate("NYTMostEmailed");
                    } else {
                        template = FlipboardApplication.instance.getTemplate("Double team");
                    }
                } else {
                    template = getBackupTemplate();
                }
                group = new Group(section, template, remainingItems, null, portrait, pageWidth, pageHeight);
            } else {
                FeedItem firstItem = remainingItems.get(0);
                // Only the first remaining item is checked for an album. An album without items is
                // dropped and selection continues with the rest; an album with items becomes a
                // page alone.
                if (firstItem.isAlbum()) {
                    if (firstItem.items == null || firstItem.items.isEmpty()) {
                        // Empty album
                        remainingItems.remove(firstItem);
                    } else {
                        // This item is an album. Give it a page of its own.
                        group = new Group(section, getBackupTemplate(), firstItem, Group$Type.REGULAR);
                    }
                }

                if (group == null) {
                    templatesToConsider = new ArrayList<SectionPageTemplate>();
                    // A null service counts as this case too, so such sections get its first-page
                    // rules and, on tablets, never get the Backup template from scoring.
                    boolean nytimesSection = section.meta.service == null || section.meta.service.equals("nytimes") || section.meta.service.equals("ft");
                    boolean excludeBackupTemplate = nytimesSection && FlipboardApplication.instance.isTablet;
                    for (SectionPageTemplate t : FlipboardApplication.instance.pageTemplates) {
                        if (t.dontUseNormally) {
                            // Skip page templates that we do not want to use for articles
                            continue;
                        }
                        // While no page exists yet, only templates allowed as a first page
                        // qualify.
                        if (groups.isEmpty() && !t.isAllowedAsFirstPage(nytimesSection))
                            continue;
                        if (excludeBackupTemplate && t == getBackupTemplate()) {
                            continue;
                        }
                        templatesToConsider.add(t);
                    }


                    int[] scores10thPower = null;
                    // Index of the page being built, compared with each sidebar group's pageIndex.
                    int pageNumber = groups.size();
                    SidebarGroup eduModuleCoverGroup = null;
                    boolean isEduModuleCoverGroup = false;
                    // Picks the first sidebar group that is due by this page, shown inline, and
                    // either has items or is an edu module type; once one is found, later
                    // candidates are ignored.
                    for (SidebarGroup sidebarGroup : sidebarGroups) {
                        if (eduModuleCoverGroup == null) {
                            SidebarGroup$RenderHints pageBoxHints = sidebarGroup.getPageboxHints();
                            if (pageBoxHints != null && pageBoxHints.pageIndex <= pageNumber) {
                                if (sidebarGroup.showInline) {
                                    isEduModuleCoverGroup = SidebarGroup$RenderHints.EDU_MODULES.contains(pageBoxHints.type);
                                    if (sidebarGroup.hasItems() || isEduModuleCoverGroup) {
                                        eduModuleCoverGroup = sidebarGroup;
                                    }
                                }
                            }
                        }
                    }

                    // Create Group for sidebar item that has an inline rendering
                    if (eduModuleCoverGroup != null && isEduModuleCoverGroup) {
                        group = new Group(section, eduModuleCoverGroup);
                    } else {
                        // Create group for best matching template
                        if (FlipboardApplication.instance.isTablet) {
                            // Penalty per shared type by pages back: index 0 for the previous
                            // page, 1 for two back, and so on. The loop stops when groupsAgo
                            // equals the array length, so tablets use the first four values and
                            // phones the first three.
                            scores10thPower = new int[]{500, 100, 120, 400, 10};
                        } else {
                            scores10thPower = new int[]{50, 15, 5, 5};
                        }

                        for (SectionPageTemplate t : templatesToConsider) {
                            if (t.getNumberOfItems() <= remainingItems.size()) {
                                boolean recentlyUsed = false;
                                if (t.maxFrequency > 0) {
                                    // Example: if ceil(1 / maxFrequency) is 4 and ten groups
                                    // exist, the cooldown is min(4, 9) = 4 and groups 9, 8 and 7
                                    // are checked; with two groups it is min(4, 1) = 1 and nothing
                                    // is checked.
                                    final int cooldownPeriod = (int) Math.min(Math.ceil(1 / t.maxFrequency), groups.size() - 1); // do not let this template repeat within this many slots
                                    for (int i = groups.size() - 1; i > groups.size() - cooldownPeriod; i--) {
                                        if (groups.get(i).template == t) {
                                            recentlyUsed = true;
                                            break;
                                        }
                                    }
                                }

                                if (!recentlyUsed) {
                                    // Every candidate builds a full Group so that scores can be
                                    // compared; this method removes items from the shared
                                    // remaining list only after the winner is chosen.
                                    Group tmpGroup = new Group(section, t, remainingItems, eduModuleCoverGroup, portrait, pageWidth, pageHeight);
                                    for (int j = groups.size() - 1; j >= 0; j--) {
                                        Group previousGroup = groups.get(j);
                                        int groupsAgo = groups.size() - j;
                                        if (groupsAgo == scores10thPower.length) {
                                            break;
                                        }
                                        for (String tmpType : t.types) {
                                            for (String prevGroupType : previousGroup.template.types) {
                                                if (tmpType.equals(prevGroupType)) {
                                                    // Example: on a tablet, a two-type template sharing
                                                    // one type with the previous page loses 500 / 2 =
                                                    // 250, and sharing both loses 500. Integer division
                                                    // truncates, so with three types each match costs
                                                    // 166.
                                                    int reduceBy = scores10thPower[groupsAgo - 1] / t.types.size();
                                                    tmpGroup.score -= reduceBy;
                                                }
                                            }
                                        }
                                    }

                                    if (group == null) {
                                        group = tmpGroup;
                                    } else {
                                        // The strict comparison keeps the earlier template on a
                                        // tie, so the order of pageTemplates breaks ties.
                                        if (group.score < tmpGroup.score) {
                                            group = tmpGroup;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // The chosen sidebar group is consumed whether it became its own page or was
                    // passed to the templates, so it is not placed again.
                    sidebarGroups.remove(eduModuleCoverGroup);
                }
            }

            if (group != null) {
                // determine start index from the last preceding group that has one
                int itemStartIndex = 0;
                for (int i = groups.size() - 1; i >= 0; i--) {
                    if (itemStartIndex == 0) {
                        Group previousGroup = groups.get(i);
                        if (previousGroup.startIndex > 0) {
                            int offset = 0;
                            if (previousGroup.items.size() > 0)
                                offset = previousGroup.items.size() - 1;
                            // Example: a previous group starting at 5 with 3 items ends at 5 + 2 =
                            // 7, so this group starts at 8; with no numbered predecessor it starts
                            // at 1. The itemStartIndex == 0 check stops the search after the
                            // nearest match.
                            itemStartIndex = previousGroup.startIndex + offset;
                        }
                    }
                }
                group.startIndex = itemStartIndex + 1;
            }


            // Fallback when nothing fits: in single partition mode the first item is taken out and
            // shown alone on the Backup template, so the remaining list still shrinks.
            if (group == null && (singlePartitionMode && !remainingItems.isEmpty())) {
                group = new Group(section, getBackupTemplate(), remainingItems.remove(0), Group$Type.REGULAR);
            } else {
                // A list item stands for its referredByItems, which are removed instead of the list item itself.
                if (group != null && group.items != null) {
                    for (FeedItem item : group.items) {
                        if (item.isType("list")) {
                            remainingItems.removeAll(item.referredByItems);
                        } else {
                            remainingItems.remove(item);
                        }
                    }
                }

                // Debug details, only computed while template logging is enabled
                if (log.enabled && group != null) {
                    int width = AndroidUtil.getScreenWidth();
                    int height = AndroidUtil.getScreenHeight();

                    List<SectionPageTemplate$Area> areas = group.template.getAreas(portrait);
                    Object[] templateInfo = {group.template.name, group.template.description};
                    for (int i = 0; i < group.items.size(); i++) {
                        StringBuilder comment = new StringBuilder();
                        FeedItem item = group.items.get(i);
                        // Assumes the template has at least as many areas for this orientation as
                        // the group has items; each item is rescored against the area at its
                        // position.
                        int score = Group.scoreItem(width, height, areas.get(i), section, item, portrait, comment);
                        Object[] itemInfo = {item.hashCode(), score, item.type, item.id, item.title, comment};
                    }
                    Object[] scoreInfo = {group.score};
                }
            }
        }

        return group;
    }

    static SectionPageTemplate getBackupTemplate() {
        // If the Backup lookup returns null, nothing is cached and the lookup repeats on the next
        // call.
        if (backupTemplate == null) {
            backupTemplate = FlipboardApplication.instance.getTemplate("Backup");
        }
        return backupTemplate;
    }

    /** Cover group for a profile section. */
    public static Group createProfileCoverGroup(Section section) {
        FeedItem profilePage = new FeedItem();
        profilePage.type = "synthetic-client-profile-page";
        // The timestamp suffix gives synthetic pages made at different milliseconds distinct ids.
        profilePage.id = "synthetic-client-profile-page_" + System.currentTimeMillis();
        return new Group(section, getBackupTemplate(), profilePage, Group$Type.PROFILE_COVER);
    }

    /** Profile page group with a profile summary item and one further item. */
    public static Group createProfileGroup(Section section, List<FeedItem> remaining, FeedItem lastFeedbackItem, int pageWidth, int pageHeight) {
        FeedItem profilePage = new FeedItem();
        profilePage.type = "synthetic-client-profile-page";
        profilePage.id = "synthetic-client-profile-page_" + System.currentTimeMillis();

        List<FeedItem> items = new ArrayList<>(3);
        items.add(profilePage);

        FeedItem item = new FeedItem();
        item.type = "synthetic-client-profile-summary-item";
        item.id = "synthetic-client-profile-summary-item_" + System.currentTimeMillis();
        items.add(item);

        // A feedback item with a type takes precedence; otherwise the first remaining item is
        // shown, but it is not removed from remaining here. With neither, the page holds only the
        // two synthetic items.
        if (lastFeedbackItem != null && lastFeedbackItem.type != null) {
            items.add(lastFeedbackItem);
        } else if (!remaining.isEmpty()) {
            items.add(remaining.get(0));
        }

        boolean isPortrait = FlipboardApplication.instance.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        // Uses the profile template rather than Backup, laid out like a normal page for the given
        // size.
        SectionPageTemplate template = FlipboardUtil.getProfileTemplate();
        return new Group(section, template, items, null, isPortrait, pageWidth, pageHeight);
    }

    public static Group createSectionCoverGroup(Section section, FeedItem item) {
        return new Group(section, getBackupTemplate(), item, Group$Type.SECTION_COVER);
    }

    public static Group$AdGroup createAdGroup(Section section, FeedItem adItem, FLAdManager$AdAsset asset) {
        return new Group$AdGroup(section, getBackupTemplate(), adItem, asset);
    }

    static Group createAppCoverGroup(Section section) {
        FeedItem item = new FeedItem();
        item.type = "synthetic-client-app-cover";
        // A fixed id, unlike the timestamped profile ids, so every app cover item shares it.
        item.id = "synthetic-client-app-cover";
        Group group = new Group(section, getBackupTemplate(), item, Group$Type.APP_COVER);
        group.isAppCover = true;
        return group;
    }

    public static Group createRefreshGroup(Section section) {
        FeedItem item = new FeedItem();
        item.type = "synthetic-action-refresh";
        item.id = "synthetic-action-refresh";
        return new Group(section, getBackupTemplate(), item, Group$Type.REFRESH);
    }
}
