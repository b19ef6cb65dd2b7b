/*
 * One Robolectric test shows a view with a 300-pixel minimum height in the activity's bottom
 * sheet. It lays the sheet out at 600 by 900, then runs its animations on the paused main looper.
 * It checks the peeked state and translation, that the transformer was called for several frames,
 * and that the dismiss listener gets the sheet.
 */
package flipboard.bottomsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import flipboard.activities.FlipboardActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BottomSheetTest {

    @Test
    public void aSheetPeeksMovesItsTransformerAndIsDismissed() {
        FlipboardActivity activity = Robolectric.buildActivity(FlipboardActivity.class).create().get();
        activity.setContentView(new FrameLayout(activity));
        BottomSheet sheet = activity.bottomSheet;
        final List<Float> moves = new ArrayList<>();
        final List<BottomSheet> dismissed = new ArrayList<>();
        View content = new View(activity);
        content.setMinimumHeight(300);
        sheet.layout(0, 0, 600, 900);
        // The transformer lambda records every translation it is handed, and the dismiss listener
        // records the sheet it is called with.
        sheet.showWithSheetView(content, (translation, max, peek, parent, view) -> moves.add(translation), dismissed::add);
        sheet.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        sheet.layout(0, 0, 600, 900);
        // Nothing draws under Robolectric, so the pre-draw listeners are dispatched by hand.
        sheet.getViewTreeObserver().dispatchOnPreDraw();
        // Idling the main looper for a second runs the peek animation to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(BottomSheet$State.PEEKED, sheet.getState());
        // The peek translation equals the content's minimum height of 300, within half a pixel.
        assertEquals(300f, sheet.getSheetTranslation(), 0.5f);
        // More than one recorded move shows the transformer saw intermediate frames, not only the
        // final position.
        assertTrue(moves.size() > 1);

        sheet.dismissSheet();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(BottomSheet$State.HIDDEN, sheet.getState());
        // The dismiss listener was called with this same sheet instance.
        assertSame(sheet, dismissed.get(0));
        assertEquals(1, sheet.getChildCount());
    }
}
