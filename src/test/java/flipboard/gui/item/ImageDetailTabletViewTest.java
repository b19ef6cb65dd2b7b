package flipboard.gui.item;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import flipboard.app.R;
import flipboard.model.FeedItem;

@RunWith(RobolectricTestRunner.class)
public class ImageDetailTabletViewTest {

    @Test
    public void showsTitleAndCaptionAndThePlayButtonOnlyForAVideo() {
        ImageDetailTabletView image = show("image", "Street photos from the harbor");
        assertEquals("Street photos from the harbor", text(image, R.id.title));
        assertEquals("Boats at dawn", text(image, R.id.image_detail_caption));
        assertEquals(View.GONE, image.findViewById(R.id.image_detail_play).getVisibility());

        ImageDetailTabletView video = show("video", "Making a kite");
        assertEquals(View.VISIBLE, video.findViewById(R.id.image_detail_play).getVisibility());
        assertEquals(video.getItem(), video.findViewById(R.id.image_detail_play).getTag());
        video.findViewById(R.id.image_detail_play).performClick();
        assertEquals("https://example.com/kite", shadowOf((Activity) video.getContext()).getNextStartedActivity().getDataString());
    }

    private static ImageDetailTabletView show(String type, String title) {
        FeedItem item = new FeedItem();
        item.type = type;
        item.title = title;
        item.excerptText = "<b>Boats</b> at dawn";
        item.sourceURL = "https://example.com/kite";
        ImageDetailTabletView view = (ImageDetailTabletView) LayoutInflater.from(Robolectric.buildActivity(Activity.class).get()).inflate(R.layout.image_detail_tablet, null);
        view.setItem(item);
        return view;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
