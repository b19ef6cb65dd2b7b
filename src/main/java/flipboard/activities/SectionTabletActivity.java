package flipboard.activities;

import android.os.Bundle;

import flipboard.app.R;
import flipboard.gui.section.SectionFragment;

/**
 * The app's start screen and the screen of any section: the section given by the "sid" extra,
 * else the user's home section.
 */
public class SectionTabletActivity extends FlipboardActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.section_activity);
        if (savedInstanceState == null) {
            String sid = getIntent().getStringExtra("sid");
            if (sid == null) {
                sid = flipboardManager.user.homeSection.meta.remoteid;
            }
            SectionFragment fragment = SectionFragment.newInstance(sid, false, false, false, SectionFragment.FLipHintType.none, sid.equals(flipboardManager.user.homeSection.meta.remoteid) ? 1 : 0, getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.section_container, fragment).commit();
        }
    }
}
