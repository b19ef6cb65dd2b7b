/*
 * Shows an item's JSON in a selectable, scrollable text view, or "no such item" when the section
 * or the item is not found.
 */
package flipboard.activities;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import flipboard.json.JsonSerializationWrapper;
import flipboard.model.FeedItem;
import flipboard.service.Section;

/**
 * Developer screen: the JSON of the item "feedItemId" of the section "sectionId".
 */
public class JsonExplorerActivity extends FlipboardActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Section section = flipboardManager.user.findSection(getIntent().getStringExtra("sectionId"));
        // A missing section skips the item lookup and leaves item null, so both misses end in the
        // same message.
        FeedItem item = section != null ? section.findItemById(getIntent().getStringExtra("feedItemId")) : null;
        TextView text = new TextView(this);
        text.setTextIsSelectable(true);
        text.setText(item != null ? JsonSerializationWrapper.toJson(item) : "no such item");
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(text);
        setContentView(scrollView);
    }
}
