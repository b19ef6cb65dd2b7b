/*
 * A single Robolectric test that resolves TestActivity by explicit component name, as an outside
 * start would, checks that it is exported and launches it. It then reads the two toolbars on the
 * screen: their titles, their menu item counts and their item titles. Finally it performs one item
 * action on each toolbar and checks the toast each one shows.
 */
package flipboard.gui.actionbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.widget.TextView;

import flipboard.activities.TestActivity;
import flipboard.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToolbarScreenTest {

    @Test
    public void testScreenStartsByNameFromOutsideShowsBothToolbarsAndToastsTappedItems() {
        // as `am start -n` names it: exported, so another app may start it
        Intent byName = new Intent().setClassName("flipboard.app", "flipboard.activities.TestActivity");
        // resolveActivity with flags 0 looks up the manifest entry; exported being true means
        // components outside the app may start it.
        ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(byName, 0);
        assertTrue(found.activityInfo.exported);
        TestActivity activity = Robolectric.buildActivity(TestActivity.class, byName).setup().get();
        // Idling lets work posted during setup finish before any views are read.
        shadowOf(Looper.getMainLooper()).idle();
        FLToolbar bar = activity.findViewById(R.id.fbtoolbar);
        FLToolbar second = activity.findViewById(R.id.fbtoolbar2);

        // The first toolbar's title is read from its title view, and the second's through
        // getTitle.
        assertEquals("Test item", ((TextView) bar.getTitleView()).getText().toString());
        assertEquals("Hello! This is going to be really long now", second.getTitle().toString());
        Menu menu = second.getMenu();
        assertEquals(2, menu.size());
        assertEquals("Test item", menu.getItem(0).getTitle());
        assertEquals("Test", menu.getItem(1).getTitle());
        assertEquals(2, bar.getMenu().size());
        assertEquals("Settings", bar.getMenu().getItem(0).getTitle());

        // A tap on an item runs performItemAction, like this.
        ((MenuBuilder) menu).performItemAction(menu.getItem(1), 0);
        // ShadowToast keeps the latest toast, so each assertion checks the toast from the action
        // just performed.
        assertEquals("Clicked from the listener Test", ShadowToast.getTextOfLatestToast());
        ((MenuBuilder) bar.getMenu()).performItemAction(bar.getMenu().getItem(0), 0);
        assertEquals("Clicked Settings", ShadowToast.getTextOfLatestToast());
    }
}
