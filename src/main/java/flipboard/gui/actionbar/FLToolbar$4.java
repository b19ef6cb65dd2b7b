/*
 * Opens the given section in a new screen with a push-right transition, then finishes the current
 * activity so it leaves the back stack.
 */
package flipboard.gui.actionbar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import flipboard.app.R;
import flipboard.service.Section;

class FLToolbar$4 implements View.OnClickListener {
    final Bundle metricsData;
    final Section section;
    final FLToolbar toolbar;

    FLToolbar$4(FLToolbar toolbar, Section section, Bundle bundle) {
        this.toolbar = toolbar;
        this.section = section;
        metricsData = bundle;
    }

    @Override
    public void onClick(View v) {
        Intent intent = section.createIntent(toolbar.activity, metricsData);
        // Marks the launch as coming from sstream rather than from the Flipboard activity, with
        // the key names as they stand.
        intent.putExtra("launched_by_flipboard_activity", false);
        intent.putExtra("launched_by_sstream", true);
        toolbar.activity.startActivity(intent);
        // Must come right after startActivity so that it applies to this screen switch.
        toolbar.activity.overridePendingTransition(R.anim.transition_push_right_in, R.anim.transition_push_right_out);
        toolbar.activity.finish();
    }
}
