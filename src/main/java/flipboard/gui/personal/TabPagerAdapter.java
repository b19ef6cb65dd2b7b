/*
 * Supplies the five main tabs of a pager: home feed, following, search, notifications and profile.
 * Each tab has a title and an icon, and the notifications tab also has an unread badge. getItem
 * builds a new fragment for a position. instantiateItem and destroyItem keep a
 * position-to-fragment map of the fragments the pager currently holds, which getFragment reads.
 * Every per-position switch must stay in step with getCount.
 */
package flipboard.gui.personal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.ViewGroup;

import flipboard.activities.FlipboardFragment;
import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.discovery.DiscoveryFragment;
import flipboard.gui.section.SectionFragment;
import flipboard.gui.tabs.FragmentPagerAdapterWithIcon;
import flipboard.gui.toc.TocSubTabsFragment;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.User;
import flipboard.toolbox.usage.UsageEvent;
import flipboard.toolbox.usage.UsageEvent$SectionNavFrom;
import flipboard.util.ActivityUtil;

public class TabPagerAdapter extends FragmentPagerAdapterWithIcon {
    /**
     * Holds a fragment only between its instantiateItem and destroyItem calls. Positions with no
     * fragment give null from getFragment.
     */
    private SparseArray<FlipboardFragment> fragments = new SparseArray<>();

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public final int getCount() {
        // Covers positions 0 to 4, and getItem throws for any other value. Raising the count needs
        // a new case in every switch.
        return 5;
    }

    @Override
    public final Fragment getItem(int position) {
        FlipboardFragment flipboardFragment;
        switch (position) {
            case 0:
                Section section;
                // With the topic feed setting on, the first tab shows a fixed topic-mix section,
                // added to the user first, instead of the user's home section.
                if (FlipboardManager.instance.prefs.getBoolean("settings_topic_feed", false)) {
                    section = new Section("auth/flipboard/flirt/tmix", null, null, null, false);
                    FlipboardManager.instance.user.addSection(section);
                } else {
                    section = FlipboardManager.instance.user.homeSection;
                }
                // Tags the feed as opened from startup for usage events.
                Bundle extra = new Bundle(1);
                extra.putString("source", UsageEvent$SectionNavFrom.startup.toString());
                // Passes 1 when the section has a cover item and 0 otherwise. For example, a home
                // section whose coverItem is null gives 0.
                int hasCover = section.coverItem == null ? 0 : 1;
                flipboardFragment = SectionFragment.newInstance(section.meta.remoteid, false, false, false, SectionFragment.FLipHintType.none, hasCover, extra);
                break;
            case 1:
                flipboardFragment = new TocSubTabsFragment();
                break;
            case 2:
                flipboardFragment = new DiscoveryFragment();
                break;
            case 3:
                flipboardFragment = ActivityUtil.createNotificationsFragment();
                break;
            case 4:
                flipboardFragment = ActivityUtil.createProfileFragment();
                break;
            default:
                throw new IllegalStateException("Trying to create fragment for invalid position: " + position);
        }
        return flipboardFragment;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                // Reads the same setting as getItem, so the title matches whichever feed the first
                // tab shows.
                return FlipboardManager.instance.prefs.getBoolean("settings_topic_feed", false) ? "Topic Feed" : FlipboardApplication.instance.getResources().getString(R.string.tab_news_feed);
            case 1:
                return "Following";
            case 2:
                return "Search";
            case 3:
                return FlipboardApplication.instance.getResources().getString(R.string.tab_notifications);
            case 4:
                return FlipboardApplication.instance.getResources().getString(R.string.tab_you);
            default:
                return null;
        }
    }

    @Override
    public final int getPageIconResId(int position) {
        switch (position) {
            case 0:
                return R.drawable.tabbar_icon_flipboard;
            case 1:
                return R.drawable.tabbar_icon_sources;
            case 2:
                return R.drawable.tabbar_icon_search;
            case 3:
                return R.drawable.tabbar_icon_notifications;
            case 4:
                return R.drawable.tabbar_icon_it;
            default:
                // Returns -1 for any position outside the five tabs.
                return -1;
        }
    }

    @Override
    public final int getBadgeCount(int position) {
        switch (position) {
            case 3:
                // Only the notifications tab shows a count; every other position reports 0.
                return User.getUnreadCount();
            default:
                return 0;
        }
    }

    /**
     * Records whatever fragment the superclass returns, whether getItem just made it or the
     * fragment manager already held it. getFragment therefore reaches the live instance.
     */
    @Override public final Object instantiateItem(ViewGroup container, int position) {
        FlipboardFragment fragment = (FlipboardFragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override public final void destroyItem(ViewGroup container, int position, Object object) {
        // The map entry is removed before the superclass call, so getFragment never returns a
        // fragment that is being torn down.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Returns null for a position the pager has not instantiated or has already destroyed.
     */
    public final FlipboardFragment getFragment(int position) {
        return fragments.get(position);
    }
}
