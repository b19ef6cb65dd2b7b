/*
 * Stand-in for an outside ad SDK (package com.facebook.ads) that no package registry here serves.
 * It loads no ad: every load reports "no fill". Only the members the app uses exist.
 */
package com.facebook.ads;

/**
 * Why a load gave no ad.
 */
public class AdError {

    /** The only error here: no ad was there to load. */
    static final int NO_FILL = 1;

    private final int errorCode;
    private final String errorMessage;

    AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
