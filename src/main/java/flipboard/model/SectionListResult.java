package flipboard.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a service's feeds and folders; pageKey names the next page, null after the last.
 */
public class SectionListResult {
    public List<SectionListItem> items;
    public String pageKey;

    public List<ContentDrawerListItem> getItems() {
        return items == null ? null : new ArrayList<ContentDrawerListItem>(items);
    }
}
