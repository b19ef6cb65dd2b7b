package flipboard.activities;

import android.content.Intent;

/**
 * Receives the result of an activity started through
 * FlipboardActivity.startActivityForResultWithListener.
 */
public interface FlipboardActivity$ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
