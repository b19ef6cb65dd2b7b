package flipboard.service;

/**
 * Who may see a magazine section; sent and stored under these names.
 */
public enum Section$MagazineVisibility {
    publicMagazine,
    privateMagazine
}
