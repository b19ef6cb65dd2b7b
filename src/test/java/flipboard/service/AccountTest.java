/*
 * Checks that accounts saved through User.saveAccount are read back from the database, that a row
 * in the older column layout is converted on read and written back with a descriptor, and how
 * premium and subscription status are decided. The helpers build an Account from a bare
 * UserService and install a new User on FlipboardManager.instance that loads its accounts. Each
 * read after a signIn therefore comes from stored rows, not from the object that saved them.
 */
package flipboard.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import flipboard.model.UserService;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The userid is derived from the service name, so "ft" gives "u-ft"; the getServiceKey check
     * relies on this to expect "ft:u-ft".
     */
    private static Account account(String service, String level) {
        UserService userService = new UserService();
        userService.service = service;
        userService.userid = "u-" + service;
        userService.subscriptionLevel = level;
        return new Account(userService);
    }

    /**
     * Replaces the manager's user and loads its accounts again. Calling it twice with the same uid
     * re-reads storage, and a different uid sees none of the first user's accounts.
     */
    private static User signIn(String uid) {
        FlipboardManager.instance.user = new User(uid);
        FlipboardManager.instance.user.loadAccounts();
        return FlipboardManager.instance.user;
    }

    @Test
    public void savedAccountIsReadBackFromTheDatabase() {
        User user = signIn("7");
        Account account = account("twitter", null);
        account.userService.screenname = "ann";
        account.meta.isReadLaterService = true;
        user.saveAccount(account);

        // The User that saved the account is discarded here, so the account must come back from
        // the database.
        Account read = signIn("7").getAccount("twitter");
        assertEquals(account.userService, read.userService);
        assertTrue(read.meta.isReadLaterService);
        // The isReadLaterService flag in the account's meta is what makes "twitter" the user's
        // read-later service.
        assertEquals("twitter", FlipboardManager.instance.user.getReadLaterService());
        // Accounts are kept per uid, so user "8" has no twitter account.
        assertEquals(null, signIn("8").getAccount("twitter"));
    }

    @Test
    public void legacyRowIsConvertedAndSavedAgainAsJson() throws Exception {
        // A row built by hand in the older layout, with no descriptor column: separate serviceId,
        // screenName and image columns and a metaData blob holding JSON bytes.
        ContentValues row = new ContentValues();
        row.put("uid", "7");
        row.put("service", "flipboard");
        row.put("serviceId", "1001");
        row.put("screenName", "ana");
        row.put("image", "http://img/a.jpg");
        row.put("metaData", "{\"isReadLaterService\":true,\"selectedShareTargets\":[\"twitter\"]}".getBytes(StandardCharsets.UTF_8));
        long id = FlipboardManager.instance.database.insert("accounts", null, row);

        Account account = signIn("7").getAccount("flipboard");
        assertEquals("ana", account.userService.screenname);
        assertEquals("http://img/a.jpg", account.userService.getProfileImage());
        assertTrue(account.meta.isReadLaterService);
        assertEquals(Collections.singletonList("twitter"), account.meta.selectedShareTargets);
        // The converted account is flagged as modified, marking it for a rewrite.
        assertTrue(account.meta.modified);

        // The test does not assume the rewrite is done when getAccount returns. It polls up to 50
        // times at 100 ms, about 5 seconds, until the descriptor column is not null.
        byte[] descriptor = null;
        for (int i = 0; i < 50 && descriptor == null; i++) {
            Thread.sleep(100);
            Cursor cursor = FlipboardManager.instance.database.rawQuery("SELECT descriptor FROM accounts WHERE id = ?", new String[]{String.valueOf(id)});
            cursor.moveToFirst();
            descriptor = cursor.isNull(0) ? null : cursor.getBlob(0);
            cursor.close();
        }
        assertNotNull(descriptor);
        // Reading again after the rewrite must give equal user data and meta no longer marked
        // modified.
        Account upgraded = signIn("7").getAccount("flipboard");
        assertEquals(account.userService, upgraded.userService);
        assertFalse(upgraded.meta.modified);
    }

    @Test
    public void premiumAndSubscriptionRules() {
        // Robolectric's default screen is a phone.
        assertTrue(account("nytimes", "smartphone").isPremium());
        // With the phone screen, the "tablet" level is not premium for nytimes, while "smartphone"
        // and "all" are. For ft only "premium" counts. For another service "gold" counts, but
        // "none" and null do not.
        assertFalse(account("nytimes", "tablet").isPremium());
        assertTrue(account("nytimes", "all").isPremium());
        assertTrue(account("ft", "premium").isPremium());
        assertFalse(account("ft", "all").isPremium());
        assertTrue(account("other", "gold").isPremium());
        assertFalse(account("other", "none").isPremium());
        assertFalse(account("other", null).isPremium());

        // Active subscription differs from premium: nytimes with a null level is active, but
        // "other" with "gold" is not.
        assertTrue(account("nytimes", null).isSubscriptionActive());
        assertFalse(account("ft", "none").isSubscriptionActive());
        assertFalse(account("other", "gold").isSubscriptionActive());
        assertTrue(Account.hasSubscription("ft"));
        assertEquals("ft:u-ft", account("ft", null).getServiceKey());
    }
}
