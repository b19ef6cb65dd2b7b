package flipboard.service;

/**
 * What a section tells its observers: a new item for its table of contents, or the end of an
 * update (payload: an FLObject with changes, refresh, EOF and strategy).
 */
public enum Section$Message {
    NEW_TOC_ITEM,
    END_UPDATE
}
