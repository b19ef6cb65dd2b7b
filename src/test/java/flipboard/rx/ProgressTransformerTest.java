/*
 * Checks that composing a subject with ProgressTransformer shows the activity's "Loading…"
 * progress dialog as soon as it is subscribed, before any item arrives, and dismisses it on
 * unsubscribe.
 */
package flipboard.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;

import flipboard.activities.FlipboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import rx.Subscription;
import rx.subjects.PublishSubject;

@RunWith(RobolectricTestRunner.class)
public class ProgressTransformerTest {

    @Test
    public void showsTheActivitysProgressDialogUntilUnsubscribed() {
        FlipboardActivity activity = Robolectric.buildActivity(FlipboardActivity.class).setup().get();
        PublishSubject<String> request = PublishSubject.create();

        Subscription subscription = request.compose(new ProgressTransformer<String>(activity)).subscribe();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Loading…", shadowOf(dialog).getMessage().toString());

        subscription.unsubscribe();
        // The subject never emitted or completed, so only the unsubscribe can have dismissed the
        // dialog.
        assertFalse(dialog.isShowing());
    }
}
