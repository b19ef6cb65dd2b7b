package flipboard.gui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.gui.discovery.DiscoveryFragment;
import flipboard.gui.section.SectionFragment;
import flipboard.gui.toc.TocSubTabsFragment;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabPagerAdapterTest {

    @Test
    public void fiveTabsWithTheirTitlesIconsPagesAndTheUnreadNotificationsBadge() throws Exception {
        PersonalTesting.start();
        FlipboardActivity activity = Robolectric.buildActivity(FlipboardActivity.class).setup().get();
        TabPagerAdapter tabs = new TabPagerAdapter(activity.getSupportFragmentManager());
        Section notifications = new Section(User.NOTIFICATIONS_SECTION_ID, null, null, null, false);
        FlipboardManager.instance.user.addSection(notifications);
        notifications.loadItems();

        assertEquals(5, tabs.getCount());
        String[] titles = {"Home", "Following", "Search", "Notifications", "You"};
        int[] icons = {R.drawable.tabbar_icon_flipboard, R.drawable.tabbar_icon_sources, R.drawable.tabbar_icon_search, R.drawable.tabbar_icon_notifications, R.drawable.tabbar_icon_it};
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], tabs.getPageTitle(i));
            assertEquals(icons[i], tabs.getPageIconResId(i));
            assertEquals(i == 3 ? 2 : 0, tabs.getBadgeCount(i));
        }
        assertTrue(tabs.getItem(0) instanceof SectionFragment);
        assertTrue(tabs.getItem(1) instanceof TocSubTabsFragment);
        assertTrue(tabs.getItem(2) instanceof DiscoveryFragment);
        assertTrue(tabs.getItem(3) instanceof SectionFragment);
        assertTrue(tabs.getItem(4) instanceof SocialNetworksFragment);
    }

    @Test
    public void theTopicFeedSettingSwapsTheFirstTab() throws Exception {
        PersonalTesting.start();
        FlipboardManager.instance.prefs.edit().putBoolean("settings_topic_feed", true).commit();
        TabPagerAdapter tabs = new TabPagerAdapter(Robolectric.buildActivity(FlipboardActivity.class).setup().get().getSupportFragmentManager());

        assertEquals("Topic Feed", tabs.getPageTitle(0));
        assertTrue(tabs.getItem(0) instanceof SectionFragment);
        assertTrue(FlipboardManager.instance.user.findSection("auth/flipboard/flirt/tmix") != null);
    }
}
