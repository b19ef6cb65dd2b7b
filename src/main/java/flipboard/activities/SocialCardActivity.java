package flipboard.activities;

import android.os.Bundle;

import flipboard.app.R;
import flipboard.model.FeedItem;
import flipboard.toolbox.usage.UsageEvent$SocialCardNavFrom;

/**
 * The social card of one item on a screen of its own ("extraNavFrom" tells where it was opened
 * from). An item its section has not loaded yet shows once the section has loaded.
 */
public class SocialCardActivity extends FeedActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.social_card_activity);
        showCurrentItem();
    }

    @Override
    public void onItemLoaded(FeedItem item) {
        if (item == null || getSupportFragmentManager().findFragmentById(R.id.social_card_container) != null) {
            return;
        }
        currentItem = item;
        SocialCardFragment card = new SocialCardFragment();
        card.setFeedItem(item);
        card.section = section;
        card.navFrom = UsageEvent$SocialCardNavFrom.valueOf(getIntent().getStringExtra("extraNavFrom"));
        getSupportFragmentManager().beginTransaction().add(R.id.social_card_container, card).commit();
    }
}
