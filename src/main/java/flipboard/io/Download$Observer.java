package flipboard.io;

import flipboard.toolbox.Observer;

/**
 * Hears a Download end: update(download, Download$Status, Download$Data). One still waiting
 * after its timeout (in ms) is told Failed.
 */
public abstract class Download$Observer implements Observer {
    final int timeoutMs;

    public Download$Observer(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }
}
