package flipboard.service;

import flipboard.util.Log;

/**
 * The content drawer: the lists of services, accounts and their sections.
 */
public class ContentDrawerHandler {
    /** Tells of the rows built for those lists. */
    public static final Log log = Log.getLog("content drawer");
}
