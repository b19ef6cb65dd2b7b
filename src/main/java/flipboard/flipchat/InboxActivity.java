/*
 * Hosts the inbox list fragment in the activity's content view.
 */
package flipboard.flipchat;

import android.os.Bundle;

import flipboard.activities.FlipboardActivity;

/**
 * Shows the user's conversations (InboxFragment).
 */
public class InboxActivity extends FlipboardActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on the first creation: after a restore the fragment manager brings the fragment
        // back, and adding it again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new InboxFragment()).commit();
        }
    }
}
