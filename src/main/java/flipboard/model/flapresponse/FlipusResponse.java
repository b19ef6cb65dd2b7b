package flipboard.model.flapresponse;

import flipboard.model.FeedItem;
import flipboard.model.FeedSectionLink;
import flipboard.model.FlapObjectResult;
import flipboard.model.SearchResultItem;

import java.util.List;

/**
 * The results of a search by URL or words.
 */
public class FlipusResponse extends FlapObjectResult<List<SearchResultItem>> {

    /**
     * Gives every result a feed item: results that came without one (sections, newsstand
     * entries) get an item that stands for the section they name.
     */
    public void convertToFeedItems() {
        if (result == null) {
            return;
        }
        for (SearchResultItem r : result) {
            if (r.item == null) {
                FeedSectionLink link = new FeedSectionLink();
                link.remoteid = r.remoteid;
                link.title = r.title;
                link.service = r.service;
                link.sourceURL = r.sourceURL;
                link.imageURL = r.imageURL;
                r.item = new FeedItem(link);
            }
        }
    }
}
