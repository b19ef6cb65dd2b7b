package flipboard.activities;

import android.os.Bundle;

import flipboard.gui.personal.ServiceListFragment;

/**
 * Shows a service's feeds and folders (ServiceListFragment): the extras "service_id", "pageKey"
 * and "title" (null for the service's name) choose the list.
 */
public class ServiceListActivity extends FlipboardActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ServiceListFragment fragment = ServiceListFragment.newInstance(getIntent().getStringExtra("service_id"), getIntent().getStringExtra("pageKey"), getIntent().getStringExtra("title"));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
