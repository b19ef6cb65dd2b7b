/*
 * Checks that in developer mode a long press on an item of a section page opens a six-entry menu
 * whose first entry starts the JSON explorer for that item and section.
 */
package flipboard.gui.section;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;

import flipboard.activities.JsonExplorerActivity;
import flipboard.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SectionDebugMenuTest {

    @Test
    public void longPressInDeveloperModeOpensTheItemJson() throws Exception {
        TestServer.start();
        SectionFragment fragment = SectionTesting.open(null);
        // Developer mode is set on the fragment's manager before the long press, which decides
        // whether the menu appears.
        fragment.manager.developerMode = true;
        // Flips past the first page to reach a page that holds items.
        fragment.flipView.flipNext();
        SectionPage page = (SectionPage) fragment.flipView.getCurrentView();
        // The page's second child is the item view long-pressed here.
        page.getChildAt(1).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(6, menu.getListView().getAdapter().getCount());
        // The first entry is the one that opens the item's JSON.
        menu.getListView().performItemClick(null, 0, 0);

        Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(JsonExplorerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("item-1", intent.getStringExtra("feedItemId"));
        // The ids are "item-1" and "home" for the section that open(null) gives.
        assertEquals("home", intent.getStringExtra("sectionId"));
    }
}
