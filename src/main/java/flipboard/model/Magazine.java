package flipboard.model;

import flipboard.service.Section$MagazineVisibility;

/**
 * A magazine the user can flip items into.
 */
public class Magazine {
    public String remoteid;
    public String title;
    public String service;
    /** Compose target that posts into this magazine. */
    public String magazineTarget;
    public String magazineCategory;
    public boolean magazineIsDefault;
    public Section$MagazineVisibility magazineVisibility;
    /** Cover image URL. */
    public String link;
    /** Placeholder shown before the magazine exists; it is created on the first flip into it. */
    public transient boolean isDummyMagazine;

    /**
     * remoteid without the "auth/" prefix that marks ids read with the user's credentials.
     */
    public String getAuthStrippedRemoteId() {
        if (remoteid != null && remoteid.startsWith("auth/")) {
            return remoteid.substring("auth/".length());
        }
        return remoteid;
    }

    public boolean isMagazineVisible() {
        return magazineVisibility == Section$MagazineVisibility.publicMagazine;
    }
}
