/*
 * Chooses on the sid extra between one section and the tab screen. For tabs it builds one bar
 * button per page and keeps the bar's selection and badges in step with the pager through a shared
 * updateTabs runnable. That runnable is rerun whenever the notifications section ends an update.
 * The observer registered in showTabs is removed in onDestroy; on the single-section path both
 * fields stay null, so the removal is skipped.
 */
package flipboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import flipboard.app.R;
import flipboard.flipchat.InboxActivity;
import flipboard.gui.personal.TabPagerAdapter;
import flipboard.gui.section.SectionFragment;
import flipboard.service.Section;
import flipboard.service.Section$Message;
import flipboard.service.User;
import flipboard.toolbox.Observer;

/**
 * The app's start screen and the screen of any section. Given the "sid" extra, it shows that
 * section; else the five tabs of TabPagerAdapter (the first is the user's home section) over
 * their tab bar, with the button that opens the inbox.
 */
public class SectionTabletActivity extends FlipboardActivity {
    /** The notifications section and its observer that recounts the badges; set by showTabs. */
    private Section notifications;
    private Observer notificationsObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String sid = getIntent().getStringExtra("sid");
        if (sid == null) {
            showTabs();
            return;
        }
        setContentView(R.layout.section_activity);
        // On recreation the fragment manager restores the existing SectionFragment, and adding
        // another would stack a second one.
        if (savedInstanceState == null) {
            // The activity's extras are passed whole to the fragment.
            SectionFragment fragment = SectionFragment.newInstance(sid, false, false, false, SectionFragment.FLipHintType.none, 0, getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.section_container, fragment).commit();
        }
    }

    private void showTabs() {
        setContentView(R.layout.tab_activity);
        final ViewPager pager = (ViewPager) findViewById(R.id.tab_pager);
        final TabPagerAdapter tabs = new TabPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(tabs);
        final ViewGroup bar = (ViewGroup) findViewById(R.id.tab_bar);
        for (int i = 0; i < tabs.getCount(); i++) {
            final int position = i;
            // Inflated against the bar for its layout params but added explicitly at index i, so
            // bar child i is tab i, which updateTabs relies on.
            View tab = getLayoutInflater().inflate(R.layout.tab_item, bar, false);
            TextView title = (TextView) tab.findViewById(R.id.tab_title);
            title.setText(tabs.getPageTitle(i));
            title.setCompoundDrawablesWithIntrinsicBounds(0, tabs.getPageIconResId(i), 0, 0);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            bar.addView(tab, i);
        }
        // Marks the tab shown and shows each tab's badge.
        final Runnable updateTabs = new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < tabs.getCount(); i++) {
                    // Only the current page's tab is selected; for example, with page 2 current,
                    // only child 2 is.
                    bar.getChildAt(i).setSelected(i == pager.getCurrentItem());
                    TextView badge = (TextView) bar.getChildAt(i).findViewById(R.id.tab_badge);
                    int count = tabs.getBadgeCount(i);
                    badge.setText(String.valueOf(count));
                    // A zero count hides the badge instead of showing 0.
                    badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                }
            }
        };
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs.run();
            }
        });
        // Run once before any page change, so the first tab starts selected and badges show their
        // initial counts.
        updateTabs.run();
        // The notifications badge counts the unread ones, so they are loaded now, and recounted
        // after each update of the section.
        notifications = flipboardManager.user.findSection(User.NOTIFICATIONS_SECTION_ID);
        // Creates and registers the section when the user lacks it, so there is always one to
        // observe here.
        if (notifications == null) {
            notifications = new Section(User.NOTIFICATIONS_SECTION_ID, null, null, null, false);
            flipboardManager.user.addSection(notifications);
        }
        notificationsObserver = new Observer() {
            @Override
            public void update(Object sender, Object message, Object payload) {
                if (message == Section$Message.END_UPDATE) {
                    // Posted to the UI thread because updateTabs touches views, whatever thread
                    // sends the message.
                    flipboardManager.postOnUiThread(updateTabs);
                }
            }
        };
        // Registered before update starts, so the END_UPDATE of this first load is seen.
        notifications.addObserver(notificationsObserver);
        notifications.update(null);
        findViewById(R.id.tab_inbox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SectionTabletActivity.this, InboxActivity.class));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate took the single-section path.
        if (notifications != null) {
            notifications.removeObserver(notificationsObserver);
        }
        super.onDestroy();
    }
}
