package flipboard.toolbox;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Small helpers on Android views, screen and package data.
 */
public final class AndroidUtil {
    private AndroidUtil() {
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The versionName of the app's package, or null if the package manager does not know it.
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Width of the device's display in pixels.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Position {x, y} of view's top left corner relative to ancestor.
     */
    public static int[] getLocationInAncestor(View view, View ancestor) {
        int[] loc = new int[2];
        View v = view;
        while (v != null && v != ancestor) {
            loc[0] += v.getLeft() - v.getScrollX();
            loc[1] += v.getTop() - v.getScrollY();
            ViewParent parent = v.getParent();
            v = parent instanceof View ? (View) parent : null;
        }
        return loc;
    }

    /**
     * The views under root that are neither keep nor one of its ancestors: hiding them all leaves
     * only keep on screen.
     */
    public static List<View> getOtherViews(View keep, View root) {
        List<View> others = new ArrayList<>();
        View v = keep;
        while (v != null && v != root) {
            ViewParent parent = v.getParent();
            if (!(parent instanceof ViewGroup)) {
                break;
            }
            ViewGroup group = (ViewGroup) parent;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) != v) {
                    others.add(group.getChildAt(i));
                }
            }
            v = group;
        }
        return others;
    }

    public static void setOtherViewsVisible(View keep, View root, boolean visible) {
        for (View v : getOtherViews(keep, root)) {
            v.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * The colour halfway between a and b, channel by channel (alpha included).
     */
    public static int blendColors(int a, int b) {
        return Color.argb((Color.alpha(a) + Color.alpha(b)) / 2, (Color.red(a) + Color.red(b)) / 2,
                (Color.green(a) + Color.green(b)) / 2, (Color.blue(a) + Color.blue(b)) / 2);
    }

    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
