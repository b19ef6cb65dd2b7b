package flipboard.model;

import com.google.gson.annotations.SerializedName;

/**
 * One search result: a section, an item, or a newsstand entry.
 */
public class SearchResultItem {
    /** Value of clasz for newsstand results. */
    public static final String CLASS_NEWSTAND = "newsstand";

    /** "section", "item", "newsstand"... */
    @SerializedName("class")
    public String clasz;
    public String remoteid;
    public String title;
    public String service;
    public String imageURL;
    public String sourceURL;
    /** The result as a feed item (sent for item results, built for the others). */
    public FeedItem item;
    /** The query that found a newsstand result; set on the client. */
    public transient String initialQuery;
}
