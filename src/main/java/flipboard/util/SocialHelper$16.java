package flipboard.util;

import flipboard.service.Flap$TypedResultObserver;
import flipboard.service.Section;

/**
 * The cover changes locally without waiting; once the server has the new cover, the section is
 * refreshed from it. A failure is only logged.
 */
final class SocialHelper$16 implements Flap$TypedResultObserver {
    final Section section;

    SocialHelper$16(Section section) {
        this.section = section;
    }

    @Override
    public final void notifySuccess(Object result) {
        SocialHelper.log.info("section cover set", new Object[0]);
        section.update(null);
    }

    @Override
    public final void notifyFailure(String errorMessage) {
        SocialHelper.log.warning("setting the section cover failed: %s", errorMessage);
    }
}
