package flipboard.model.flapresponse;

import flipboard.model.FlapObjectResult;

/**
 * A shortened section: result is the short id/URL to share, permalink the section's own page.
 */
public class ShortenSectionResponse extends FlapObjectResult<String> {
    private String permalink;

    public String getPermalink() {
        return permalink;
    }
}
