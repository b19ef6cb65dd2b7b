/*
 * Tests the batches of page groups that SectionFragment$33 builds, calling it directly with a page
 * count, an empty list of groups and a list of remaining items. setUp starts the server and opens
 * a section fragment, whose section each test may adjust. The cases cover a cover item, a group
 * item that holds other items, and eleven items for which the only fitting template is a backup.
 * The remaining list is changed by the call, so a test can see how many items a batch used.
 */
package flipboard.gui.section;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import flipboard.app.FlipboardApplication;
import flipboard.json.JsonSerializationWrapper;
import flipboard.model.FeedItem;
import flipboard.model.SectionPageTemplate;
import flipboard.testing.TestServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The batches SectionFragment$33 builds with Grouper.
 */
@RunWith(RobolectricTestRunner.class)
public class GrouperRulesTest {
    /**
     * The fragment supplies the section and context the batch reads, such as its cover item.
     */
    private SectionFragment fragment;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        fragment = SectionTesting.open("flipboard/magazine%2F501");
    }

    /**
     * Builds n plain posts with ids "i1" to "in" and no images.
     */
    private static ArrayList<FeedItem> items(int n) {
        ArrayList<FeedItem> items = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            FeedItem item = new FeedItem();
            item.id = "i" + i;
            item.type = "post";
            items.add(item);
        }
        return items;
    }

    private List<Group> batch(int pageCount, ArrayList<FeedItem> remaining) {
        // The remaining list is passed in, not copied, so items the batch uses are removed from
        // the caller's list.
        return (List<Group>) new SectionFragment$33(fragment, pageCount, new ArrayList<Group>(), remaining, false, new ArrayList<>()).call(null);
    }

    @Test
    public void coverItemMakesTheFirstGroupAndIsNotGroupedAgain() {
        ArrayList<FeedItem> remaining = items(4);
        // The third item, "i3", is made the section's cover item.
        fragment.section.coverItem = remaining.get(2);
        List<Group> groups = batch(2, remaining);
        assertEquals(Group$Type.SECTION_COVER, groups.get(0).type);
        assertEquals("i3", groups.get(0).items.get(0).id);
        for (Group group : groups.subList(1, groups.size())) {
            // The cover item must appear only in the cover group, never again in the groups after
            // it.
            assertFalse(group.items.contains(groups.get(0).items.get(0)));
        }
    }

    @Test
    public void groupItemExpandsIntoGroupsOfItsItems() {
        ArrayList<FeedItem> remaining = items(1);
        FeedItem group = new FeedItem();
        group.type = "group";
        group.items = items(5);
        // A group item holding five posts goes in front of one ordinary post.
        remaining.add(0, group);
        List<Group> groups = batch(3, remaining);
        List<FeedItem> shown = new ArrayList<>();
        for (Group g : groups) {
            shown.addAll(g.items);
        }
        assertTrue(shown.containsAll(group.items));
        // Its five posts are all shown, while the group item itself gets no place.
        assertFalse(shown.contains(group));
    }

    @Test
    public void pastTenItemsOneGoesAloneWhenNoTemplateFitsAndANullGroupEndsTheBatch() {
        // A backup template with one area, marked not for normal use.
        SectionPageTemplate backup = JsonSerializationWrapper.fromJson("{\"name\":\"Backup\",\"types\":[],\"dontUseNormally\":true,"
                + "\"areas\":[{\"width\":1,\"height\":1}]}", SectionPageTemplate.class);
        // Twelve areas of size 1 by 1, allowed as a first page.
        SectionPageTemplate twelve = JsonSerializationWrapper.fromJson("{\"name\":\"Twelve\",\"types\":[],\"allowedAsFirstPage\":true,"
                + "\"allowedAsFirstPageForPublishers\":true,\"areas\":[" + "{\"width\":1,\"height\":1},".repeat(11) + "{\"width\":1,\"height\":1}]}", SectionPageTemplate.class);
        // Replaces the app-wide template list, so only these two are available to the batch.
        FlipboardApplication.instance.pageTemplates = Arrays.asList(backup, twelve);
        // Eleven items cannot fill the twelve-area template, leaving only the one-area backup.
        ArrayList<FeedItem> remaining = items(11);
        List<Group> groups = batch(3, remaining);
        assertEquals(1, groups.size());
        assertEquals("i1", groups.get(0).items.get(0).id);
        // Only "i1" was used: 11 - 1 = 10 items stay in the list.
        assertEquals(10, remaining.size());
    }
}
