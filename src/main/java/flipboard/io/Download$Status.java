/*
 * A Download's state: Loading, then Ready or Failed once done.
 */
package flipboard.io;

public enum Download$Status {
    Loading, Ready, Failed
}
