/*
 * Section button click handler. It starts the section's activity with the stored bundle and extras
 * marking it as launched from the stream, and plays a push-right transition. It then finishes the
 * current activity, so the section screen replaces it rather than stacking on top of it.
 */
package flipboard.gui.actionbar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import flipboard.app.R;
import flipboard.service.Section;

class FLActionBar$4 implements View.OnClickListener {
    final FLActionBar bar;
    final Section section;
    final Bundle bundle;

    FLActionBar$4(FLActionBar bar, Section section, Bundle bundle) {
        this.bar = bar;
        this.section = section;
        this.bundle = bundle;
    }

    @Override
    public void onClick(View v) {
        Intent intent = section.createIntent(bar.activity, bundle);
        intent.putExtra("launched_by_flipboard_activity", false);
        intent.putExtra("launched_by_sstream", true);
        bar.activity.startActivity(intent);
        bar.activity.overridePendingTransition(R.anim.transition_push_right_in, R.anim.transition_push_right_out);
        bar.activity.finish();
    }
}
