package flipboard.app;

import android.app.Application;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;

import com.bumptech.glide.request.target.ViewTarget;

import flipboard.json.JsonSerializationWrapper;
import flipboard.model.SectionPageTemplate;
import flipboard.service.FlipboardManager;
import flipboard.toolbox.AppStateHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/**
 * The application: the app-wide Context and the device class. It starts the manager.
 */
public class FlipboardApplication extends Application {
    public static FlipboardApplication instance;

    /** Screens at least 600dp wide on their short side. */
    public boolean isTablet;
    /** Tablets shrink the action bar to its buttons. */
    public boolean wrapActionBarWidth;
    /**
     * An item tile opens straight in the detail screen, on tablets too (ImageDetailTabletView is
     * the tablet's detail view of an image or video).
     */
    public boolean useDetailActivity;
    /** The page layouts of section pages, best first (res/raw/page_templates.json). */
    public List<SectionPageTemplate> pageTemplates;

    static {
        // Image loads keep their request under this tag id, so views keep setTag for the item shown.
        ViewTarget.setTagId(R.id.glide_request);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        isTablet = getResources().getConfiguration().smallestScreenWidthDp >= 600;
        wrapActionBarWidth = isTablet;
        useDetailActivity = true;
        registerActivityLifecycleCallbacks(AppStateHelper.getInstance());
        pageTemplates = Arrays.asList(JsonSerializationWrapper.deserialize(readRaw(R.raw.page_templates), SectionPageTemplate[].class));
        new FlipboardManager(this);
    }

    private byte[] readRaw(int id) {
        try (InputStream in = getResources().openRawResource(id)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The page template of that name, or null.
     */
    public SectionPageTemplate getTemplate(String name) {
        for (SectionPageTemplate template : pageTemplates) {
            if (template.name.equals(name)) {
                return template;
            }
        }
        return null;
    }

    public boolean isPhone() {
        return !isTablet;
    }

    /**
     * The screen diagonal in inches.
     */
    public double getScreenSize() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        double width = metrics.widthPixels / metrics.xdpi;
        double height = metrics.heightPixels / metrics.ydpi;
        return Math.sqrt(width * width + height * height);
    }

    /**
     * True for right-to-left layouts, whose toolbars put their extras at the end.
     */
    public boolean prefersEndGravity() {
        Configuration configuration = getResources().getConfiguration();
        return configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
