package flipboard.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import flipboard.json.JsonSerializationWrapper;
import flipboard.model.FeedItem;
import flipboard.model.Magazine;
import flipboard.model.UserInfo;
import flipboard.model.UserService;
import flipboard.model.UserState;
import flipboard.model.UserState$MutedAuthor;
import flipboard.rx.RxBus;
import flipboard.toolbox.Observable;
import flipboard.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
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
    /** Id of the section of the user's notifications. */
    public static final String NOTIFICATIONS_SECTION_ID = "notifications";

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
    /** The user's settings kept on the server; null until one is made or loaded. */
    public UserState userState;

    /**
     * A change to the user state; returns whether it changed anything.
     */
    public interface StateChanger {
        boolean changeState(UserState state);
    }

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
     * The web pages of the user's account on that service; none without an account.
     */
    public List<UserService.WebLink> getWebLinks(String serviceId) {
        Account account = getAccount(serviceId);
        if (account == null || account.userService.webLinks == null) {
            return Collections.emptyList();
        }
        return account.userService.webLinks;
    }

    /**
     * How many of the signed-in user's notifications are unread; 0 until they have loaded.
     */
    public static int getUnreadCount() {
        Section notifications = FlipboardManager.instance.user.findSection(NOTIFICATIONS_SECTION_ID);
        List<FeedItem> items = notifications != null ? notifications.items : null;
        int unread = 0;
        if (items != null) {
            for (FeedItem item : items) {
                if (!item.isRead) {
                    unread++;
                }
            }
        }
        return unread;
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

    /**
     * Checks that the app has its user.
     */
    public static void verify() {
        assert FlipboardManager.instance.user != null;
    }

    public boolean hasUserState() {
        return userState != null;
    }

    public boolean isImplicitShareDisabled() {
        return userState != null && userState.state.data.implicitShareDisabled;
    }

    /**
     * Whether the user's subscription to a paywalled service is active, for usage events.
     */
    public String getPaywallStatus(String service) {
        Account account = getAccount(service);
        if (account == null) {
            return "signed_out";
        }
        return account.isSubscriptionActive() ? "subscribed" : "not_subscribed";
    }

    public String getPaywallAccessLevel(String service) {
        Account account = getAccount(service);
        return account != null ? account.userService.subscriptionLevel : null;
    }

    /**
     * Applies the change to the user state and, when it changed something, stores the state on
     * the server in the background. A state not loaded yet is first read from the server, so the
     * change is made on top of what is kept there.
     */
    public void updateState(final StateChanger changer) {
        final boolean loaded;
        synchronized (this) {
            loaded = userState != null;
            if (!loaded) {
                userState = new UserState();
            }
            if (!changer.changeState(userState)) {
                return;
            }
        }
        final Flap flap = FlipboardManager.instance.getFlap();
        Flap.httpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!loaded) {
                        UserInfo.Info info = (UserInfo.Info) new Flap$FlapRequest(flap, User.this).execute("/v1/flipboard/userInfo/{uid}", false, UserInfo.Info.class, "states", "user", "revisions", "0");
                        synchronized (User.this) {
                            if (info != null && info.userState != null) {
                                changer.changeState(info.userState);
                                userState = info.userState;
                            }
                        }
                    }
                    String json;
                    synchronized (User.this) {
                        json = JsonSerializationWrapper.toJson(userState);
                    }
                    Integer revision = (Integer) new Flap$FlapRequest(flap, User.this).execute("/v1/flipboard/putState/{uid}", true, Integer.class, "state", json);
                    synchronized (User.this) {
                        if (revision != null) {
                            userState.revision = revision;
                        }
                    }
                } catch (IOException e) {
                    Log.main.warning("could not store the user state: %s", e.getMessage());
                }
            }
        });
    }

    /**
     * Mutes the item's author, in that section only when one is given.
     */
    public void muteAuthor(FeedItem item, Section section) {
        UserState$MutedAuthor author = new UserState$MutedAuthor();
        author.authorUsername = item.authorUsername;
        author.authorDisplayName = item.authorDisplayName;
        author.serviceName = item.service;
        muteAuthors(Collections.singletonList(author), section != null ? section.meta.remoteid : null);
    }

    public void mute(FeedItem item, Section section) {
        muteAuthor(item, section);
    }

    /**
     * Adds the authors to the muted ones, limited to the section with that id when one is given.
     */
    public void muteAuthors(final List<UserState$MutedAuthor> authors, final String sectionId) {
        updateState(new StateChanger() {
            @Override
            public boolean changeState(UserState state) {
                if (state.state.data.mutedAuthors == null) {
                    state.state.data.mutedAuthors = new ArrayList<>();
                }
                for (UserState$MutedAuthor author : authors) {
                    author.sectionId = sectionId;
                    state.state.data.mutedAuthors.add(author);
                }
                return !authors.isEmpty();
            }
        });
    }

    /**
     * Takes the item out of the user's loaded sections.
     */
    public void hideItem(FeedItem item) {
        for (Section section : sections) {
            List<FeedItem> items = section.items;
            if (items != null && items.contains(item)) {
                List<FeedItem> kept = new ArrayList<>(items);
                kept.remove(item);
                section.items = kept;
            }
        }
    }

    /**
     * The sections the user has, loaded or not.
     */
    public List<Section> getSections() {
        return sections;
    }

    public List<Magazine> getMagazines() {
        return magazines;
    }

    /**
     * Replaces the user's magazines, e.g. with those the server lists.
     */
    public void setMagazines(List<Magazine> list) {
        magazines.clear();
        magazines.addAll(list);
    }

    public void addMagazine(Magazine magazine) {
        magazines.add(magazine);
    }
}
