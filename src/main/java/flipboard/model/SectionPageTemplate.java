package flipboard.model;

import java.util.List;

/**
 * A page layout: the areas that items fill, for landscape and (when it differs) portrait, and
 * the rules for when the layout may be picked.
 */
public class SectionPageTemplate {
    public String name;
    public String description;
    /** Kept for special pages (covers, albums); never picked for ordinary articles. */
    public boolean dontUseNormally;
    /** Largest share of pages this layout may fill, e.g. 0.25 for at most one page in four. */
    public float maxFrequency;
    /** The kinds of page this is ("text", "image", ...), to avoid the same kind twice in a row. */
    public List<String> types;
    public boolean allowedAsFirstPage;
    public boolean allowedAsFirstPageForPublishers;
    private List<SectionPageTemplate$Area> areas;
    private List<SectionPageTemplate$Area> portraitAreas;

    public int getNumberOfItems() {
        return areas == null ? 0 : areas.size();
    }

    /**
     * Whether a section may open with this layout; publisher sections have rules of their own.
     */
    public boolean isAllowedAsFirstPage(boolean publisherSection) {
        return publisherSection ? allowedAsFirstPageForPublishers : allowedAsFirstPage;
    }

    public List<SectionPageTemplate$Area> getAreas(boolean portrait) {
        return portrait && portraitAreas != null ? portraitAreas : areas;
    }
}
