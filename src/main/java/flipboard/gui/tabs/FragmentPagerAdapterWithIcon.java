package flipboard.gui.tabs;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages of the main tab bar: besides its title, each page gives the icon and the badge count of
 * its tab.
 */
public abstract class FragmentPagerAdapterWithIcon extends FragmentPagerAdapter {

    public FragmentPagerAdapterWithIcon(FragmentManager fm) {
        super(fm);
    }

    /**
     * The drawable of the page's tab; -1 for none.
     */
    public abstract int getPageIconResId(int position);

    /**
     * The number shown on the page's tab; 0 shows none.
     */
    public int getBadgeCount(int position) {
        return 0;
    }
}
