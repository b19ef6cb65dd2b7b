package flipboard.activities;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments: tab pages and panes shown inside a FlipboardActivity.
 */
public class FlipboardFragment extends Fragment {
}
