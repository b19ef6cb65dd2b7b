/*
 * Tests how ads are placed and handled in a section: the server is seeded with a section of 12
 * stories and three ad entries, each with a minimum number of pages before it may appear. Flipping
 * forward adds ad groups to fragment.groups; a Facebook native ad with no fill is replaced and a
 * toast says so. Tapping each ad then shows a toast or opens the URL that ad points at. The tap
 * helper flips to an ad's page and clicks the view tagged with its first item.
 */
package flipboard.gui.section;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import contentserver.ContentServer;

import flipboard.app.R;
import flipboard.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SectionAdsTest {

    @Test
    public void adsGoAfterTheirMinimumPagesAndANativeAdWithNoFillIsReplacedAndTapsGoWhereTheAdsSendThem() throws Exception {
        ContentServer server = TestServer.start();
        // The "{base}" marker in the ad URLs becomes the server's base URL, as the later
        // assertions against server.baseUrl() show.
        server.reset(SectionTesting.seedWithSection("sponsored", "Sponsored", SectionTesting.stories(12),
                "[{\"ad_type\":\"native_facebook\",\"placement_id\":\"p1\",\"min_pages_before_shown\":1},"
                + "{\"ad_type\":\"page\",\"min_pages_before_shown\":2,\"assets\":[{\"url\":\"{base}/ads/a.jpg\",\"width\":720,\"height\":1200,\"click_url\":\"{base}/ads/a\"}]},"
                + "{\"ad_type\":\"native\",\"min_pages_before_shown\":1,\"item\":{\"id\":\"own-ad\",\"type\":\"post\",\"title\":\"Our own ad\",\"sourceURL\":\"{base}/ads/n\"}}]"));
        SectionFragment fragment = SectionTesting.open("sponsored");

        fragment.flipView.flipNext();
        // Runs the main-thread work the flip posted, so the ad groups are in place before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // After one flip the Facebook entry has been placed at index 2, with its replacement item
        // titled "Sponsored".
        Group nativeAd = fragment.groups.get(2);
        assertEquals(Group$Type.AD, nativeAd.type);
        assertEquals("Sponsored", nativeAd.items.get(0).title);
        assertEquals("No ad from Facebook, inserting fake ad", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
        // An ad group's pageNumber equals its index in the groups list, which tap relies on.
        assertSame(nativeAd, fragment.groups.get(nativeAd.pageNumber));

        fragment.flipView.flipNext();
        shadowOf(Looper.getMainLooper()).idle();
        // After the second flip the page ad sits at index 4, its asset URL resolved against the
        // server.
        Group pageAd = fragment.groups.get(4);
        assertEquals(Group$Type.AD, pageAd.type);
        assertEquals(server.baseUrl() + "/ads/a.jpg", ((Group$AdGroup) pageAd).asset.url);

        fragment.flipView.flipNext();
        shadowOf(Looper.getMainLooper()).idle();
        // After the third flip index 4 holds the own native ad; pageAd is still held from before
        // for tapping.
        Group ownAd = fragment.groups.get(4);
        assertEquals("Our own ad", ownAd.items.get(0).title);

        Activity activity = fragment.getActivity();
        tap(fragment, nativeAd);
        assertEquals("Native ad clicked", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
        // Tapping the replaced Facebook ad only shows a toast and starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        tap(fragment, pageAd);
        // The page ad opens its click_url.
        assertEquals(server.baseUrl() + "/ads/a", shadowOf(activity).getNextStartedActivity().getDataString());
        tap(fragment, ownAd);
        // The own ad opens its item's sourceURL.
        assertEquals(server.baseUrl() + "/ads/n", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /**
     * Flips to the group's page and clicks the view whose tag is the group's first item; a page
     * without such a tagged view makes this throw.
     */
    private static void tap(SectionFragment fragment, Group group) {
        fragment.flipView.flipTo(group.pageNumber);
        fragment.flipView.getCurrentView().findViewWithTag(group.items.get(0)).performClick();
    }
}
