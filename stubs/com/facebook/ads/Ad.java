/*
 * Stand-in for an outside ad SDK (package com.facebook.ads) that no package registry here serves.
 * It loads no ad: every load reports "no fill". Only the members the app uses exist.
 */
package com.facebook.ads;

/**
 * An ad the listener is told about.
 */
public interface Ad {
}
