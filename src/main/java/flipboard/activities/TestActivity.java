/*
 * Builds a demo screen with two FLToolbar instances. The first becomes the support action bar and
 * gets its menu through onCreateOptionsMenu. The second stands alone, with a long title, a section
 * button, an inflated menu and an extra tinted icon item. Clicks on the standalone toolbar reach
 * the listener added in onCreate, while action-bar items reach onOptionsItemSelected, and both
 * paths show a toast with the item title.
 */
package flipboard.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import flipboard.app.R;
import flipboard.gui.actionbar.FLToolbar;
import flipboard.util.ColorFilterUtil;

public class TestActivity extends FlipboardActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_page);

        FLToolbar toolbar = (FLToolbar) findViewById(R.id.fbtoolbar);
        // Making it the support action bar sends its menu through onCreateOptionsMenu and its
        // clicks through onOptionsItemSelected, unlike toolbar2.
        setSupportActionBar(toolbar);
        toolbar.setHomeOptions(true, false);
        toolbar.setBackgroundColor(getResources().getColor(R.color.red));

        FLToolbar toolbar2 = (FLToolbar) findViewById(R.id.fbtoolbar2);
        toolbar2.setBackgroundColor(getResources().getColor(R.color.blue));
        toolbar2.setTitle("Hello! This is going to be really long now");
        toolbar2.addSectionButton(null, null, "World");
        toolbar2.inflateMenu(R.menu.test_menu);

        MenuItem item = toolbar2.getMenu().add("Test");
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.version_android_warning, null);
        // The opaque white filter (0xFFFFFFFF) draws the warning icon solid white on the blue
        // toolbar.
        drawable.setColorFilter(ColorFilterUtil.createColorFilter(0xFFFFFFFF));
        item.setIcon(drawable);

        toolbar2.addMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Toast.makeText(TestActivity.this, "Clicked from the listener " + item.getTitle(), Toast.LENGTH_SHORT).show();
                // Returning true marks the click as handled.
                return true;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_generic_page, menu);
        MenuItem item = menu.add("Test");
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setIcon(R.drawable.version_android_warning);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Toast.makeText(TestActivity.this, "Clicked " + item.getTitle(), Toast.LENGTH_SHORT).show();
        // Every item, home included, is reported as handled without calling super.
        return true;
    }
}
