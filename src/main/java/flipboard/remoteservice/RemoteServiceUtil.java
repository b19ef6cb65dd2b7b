package flipboard.remoteservice;

import flipboard.service.Account;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

/**
 * Sections of the user's accounts on other services, which are not in the user's own list: the
 * feed of each linked account.
 */
public class RemoteServiceUtil {

    /**
     * The feed section of the linked account whose remote id is sid, or null.
     */
    public static Section findSection(String sid) {
        for (Account account : FlipboardManager.instance.user.getAccounts()) {
            Section section = new Section(account);
            if (section.meta.remoteid.equals(sid)) {
                return section;
            }
        }
        return null;
    }
}
