package flipboard;

import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import flipboard.activities.SectionTabletActivity;
import flipboard.app.R;
import flipboard.gui.flipping.FlipTransitionBase;
import flipboard.gui.flipping.FlippingBitmap;
import flipboard.gui.flipping.ViewScreenshotCreator;
import flipboard.gui.section.SectionPage;
import flipboard.service.FlipboardManager;
import flipboard.service.User;
import flipboard.testing.TestServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README "Start"): runs only with -Dstart=true. Starts the stand-in server
 * with stubs/contentserver/seed.json, points the app at it, opens the launcher screen and writes
 * its tabs and what the home tab's first page shows to target/start/first-page.txt and a picture
 * of the screen to target/start/first-page.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        assumeTrue(Boolean.getBoolean("start"));
        TestServer.start();
        SectionTabletActivity activity = Robolectric.buildActivity(SectionTabletActivity.class).setup().visible().get();
        FlipTransitionBase pages = (FlipTransitionBase) activity.findViewById(R.id.section_flip_view);
        for (int i = 0; i < 200 && (pages.getFlippableViews().isEmpty() || FlipboardManager.instance.user.findSection(User.NOTIFICATIONS_SECTION_ID).items == null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();

        StringWriter text = new StringWriter();
        PrintWriter out = new PrintWriter(text);
        // The tab bar: each tab's title and badge, then the inbox button.
        List<String> tabs = new ArrayList<>();
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.tab_bar);
        for (int i = 0; i < bar.getChildCount() - 1; i++) {
            TextView badge = (TextView) bar.getChildAt(i).findViewById(R.id.tab_badge);
            tabs.add(((TextView) bar.getChildAt(i).findViewById(R.id.tab_title)).getText() + (badge.getVisibility() == View.VISIBLE ? " (" + badge.getText() + ")" : ""));
        }
        tabs.add(((TextView) activity.findViewById(R.id.tab_inbox)).getText().toString());
        out.println("Tabs: " + String.join(" | ", tabs));
        SeekBar position = (SeekBar) activity.findViewById(R.id.scrubber_seek_bar);
        SectionPage page = (SectionPage) pages.getCurrentView();
        // The cover's lead image arrives from the stand-in server after the page is built.
        ImageView leadImage = (ImageView) page.findViewById(R.id.home_cover_image);
        for (int i = 0; i < 200 && leadImage.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        out.println("Section: " + page.header.getCompositeToolbar().currentToolbar.getTitle());
        out.println("Page " + (position.getProgress() + 1) + " of " + pages.getFlippableViews().size());
        for (String title : texts(page, new ArrayList<String>())) {
            out.println("  " + title);
        }
        out.flush();

        File dir = new File("target/start");
        dir.mkdirs();
        Files.write(new File(dir, "first-page.txt").toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        FlippingBitmap screenshot = activity.getScreenshot();
        try (OutputStream png = new FileOutputStream(new File(dir, "first-page.png"))) {
            screenshot.bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        ViewScreenshotCreator.instance.release(screenshot);
        System.out.print(text);
    }

    /** Adds the texts of the views with this id under the view, in layout order. */
    private static List<String> texts(View view, List<String> texts) {
        int id = view.getId();
        // Item titles on pages, the cover's lead title and the texts of its small items.
        if (id == R.id.post_item_title || id == R.id.home_cover_title || id == R.id.home_cover_item_title) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), texts);
            }
        }
        return texts;
    }
}
