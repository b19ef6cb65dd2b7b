package flipboard.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import flipboard.json.JsonSerializationWrapper;
import flipboard.model.Magazine;
import flipboard.rx.RxBus;
import flipboard.toolbox.Observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The signed-in user: the linked accounts (one per service, kept in the accounts table), the
 * sections and magazines. Observers get a User.Message when an account comes or goes.
 */
public class User extends Observable {
    /** Id of the user's home feed section. */
    static final String HOME_SECTION_ID = "home";

    public enum Message {
        ACCOUNT_ADDED,
        ACCOUNT_REMOVED
    }

    public final String uid;
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final List<Section> sections = new CopyOnWriteArrayList<>();
    private final List<Magazine> magazines = new CopyOnWriteArrayList<>();
    public final Section homeSection;
    /** Events for the screens showing this user's content, e.g. an item hidden. */
    public final RxBus<Object> events = new RxBus<>();

    public User(String uid) {
        this.uid = uid;
        homeSection = new Section(HOME_SECTION_ID, null, null, null, false);
        sections.add(homeSection);
    }

    /**
     * Reads the user's accounts from the database. Rows in the legacy form are converted and
     * saved again in the JSON form shortly after.
     */
    public void loadAccounts() {
        Cursor cursor = FlipboardManager.instance.database.query("accounts", null, "uid = ?", new String[]{uid}, null, null, "id");
        try {
            DatabaseHandler row = new DatabaseHandler(cursor);
            while (cursor.moveToNext()) {
                Account account = new Account(row);
                accounts.put(account.getService(), account);
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * The account linked for that service, or null.
     */
    public Account getAccount(String serviceId) {
        return serviceId != null ? accounts.get(serviceId) : null;
    }

    public Collection<Account> getAccounts() {
        return accounts.values();
    }

    /**
     * Stores the account in its JSON form, adding it to the user when new.
     */
    public void saveAccount(Account account) {
        account.meta.modified = false;
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("service", account.userService.service);
        values.put("serviceId", account.userService.userid);
        values.put("descriptor", JsonSerializationWrapper.serialize(account.userService));
        values.put("metaData", JsonSerializationWrapper.serialize(account.meta));
        SQLiteDatabase database = FlipboardManager.instance.database;
        if (account.databaseId == 0) {
            account.databaseId = (int) database.insert("accounts", null, values);
        } else {
            database.update("accounts", values, "id = ?", new String[]{String.valueOf(account.databaseId)});
        }
        if (accounts.put(account.getService(), account) != account) {
            notifyObservers(Message.ACCOUNT_ADDED, account);
        }
    }

    /**
     * Unlinks the service's account and deletes its row.
     */
    public void removeAccount(String serviceId) {
        Account account = accounts.remove(serviceId);
        if (account != null) {
            FlipboardManager.instance.database.delete("accounts", "id = ?", new String[]{String.valueOf(account.databaseId)});
            notifyObservers(Message.ACCOUNT_REMOVED, account);
        }
    }

    /**
     * The service id of the account chosen for read-later saves, or null.
     */
    public String getReadLaterService() {
        for (Account account : accounts.values()) {
            if (account.meta.isReadLaterService) {
                return account.getService();
            }
        }
        return null;
    }

    /**
     * Adds the section unless one with its remote id is there already.
     */
    public void addSection(Section section) {
        if (findSection(section.meta.remoteid) == null) {
            sections.add(section);
        }
    }

    public Section findSection(String remoteId) {
        for (Section section : sections) {
            if (section.meta.remoteid.equals(remoteId)) {
                return section;
            }
        }
        return null;
    }

    public Section findSectionById(String remoteId) {
        return findSection(remoteId);
    }

    public Section getSection(String remoteId) {
        return findSection(remoteId);
    }

    public List<Magazine> getMagazines() {
        return magazines;
    }

    public void addMagazine(Magazine magazine) {
        magazines.add(magazine);
    }
}
