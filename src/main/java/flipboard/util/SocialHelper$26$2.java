/*
 * Shows a toast saying that saving to the read-later service failed, using the service name stored
 * on SocialHelper$26 in the read_later_failed format string; unlike the success path, no usage
 * event is submitted.
 */
package flipboard.util;

import flipboard.app.R;
import flipboard.toolbox.Format;

class SocialHelper$26$2 implements Runnable {
    final SocialHelper$26 observer;

    SocialHelper$26$2(SocialHelper$26 observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        String message = Format.format(this.observer.activity.getString(R.string.read_later_failed), this.observer.serviceName);
        this.observer.activity.getToast().show(0, message);
    }
}
