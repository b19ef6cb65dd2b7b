/*
 * Represents one linked service account: a UserService descriptor plus a small Meta record, stored
 * as a row of the accounts table and shown as a content drawer list item. The database constructor
 * rebuilds both parts either from serialized blobs or from separate columns. scheduleSave marks
 * meta modified and hands the account to the current user's saveAccount through a lazily created
 * SaveTask. The subscription checks and resource lookups recognize two service keys and treat
 * every other service alike.
 */
package flipboard.service;

import flipboard.app.FlipboardApplication;
import flipboard.json.JsonSerializationWrapper;
import flipboard.model.ContentDrawerListItem;
import flipboard.model.UserService;
import flipboard.toolbox.Format;
import flipboard.toolbox.JavaUtil;
import flipboard.util.ProcrastinatingTimerTask;

import java.util.List;
import java.util.Objects;

public class Account implements ContentDrawerListItem, DatabaseRow {
    /**
     * Created on the first scheduleSave and reused afterwards, so it stays bound to the user
     * present at that first call.
     */
    private ProcrastinatingTimerTask saveTask;
    public UserService userService;
    public Meta meta = new Meta();
    /**
     * Row id read from the database; it stays 0 for accounts built from a UserService.
     */
    int databaseId;

    public Account(UserService userService) {
        this.userService = userService;
    }
    public Account(UserService userService, boolean isReadLaterService) {
        this(userService);
        // A new Meta starts with false, so a save is scheduled only when isReadLaterService is true.
        if (this.meta.isReadLaterService != isReadLaterService) {
            this.meta.isReadLaterService = isReadLaterService;
            scheduleSave();
        }
    }
    public Account(DatabaseHandler db) {
        this((UserService) null);
        this.databaseId = db.getInt("id");
        byte[] descriptorData = db.getBlob("descriptor");
        // With a descriptor blob, the user service and meta are deserialized from blobs and no
        // save is scheduled. Without one, fields come from individual columns, meta is rebuilt
        // through MetaData, and a save follows.
        boolean upgrade = descriptorData != null;
        if (upgrade) {
            this.userService = JsonSerializationWrapper.deserialize(descriptorData, UserService.class);
        } else {
            this.userService = new UserService();
            this.userService.service = db.getString("service");
            this.userService.userid = db.getString("serviceId");
            this.userService.name = db.getString("name");
            this.userService.screenname = db.getString("screenName");
            this.userService.email = db.getString("email");
            this.userService.setProfileImage(db.getString("image"));
            this.userService.profileURL = db.getString("profile");
        }
        byte[] metaData = db.getBlob("metaData");
        // With a descriptor but no metaData blob, meta keeps the fresh default Meta.
        if (upgrade) {
            if (metaData != null) {
                this.meta = JsonSerializationWrapper.deserialize(metaData, Meta.class);
                return;
            }
            return;
        }
        // Only two values carry over from MetaData, with isReadLaterService defaulting to false;
        // the save that follows persists the rebuilt account.
        MetaData oldMeta = new MetaData(this);
        oldMeta.load(metaData);
        this.meta.isReadLaterService = oldMeta.getValues().getBoolean("isReadLaterService", false);
        this.meta.selectedShareTargets = oldMeta.getValues().getObject("selectedShareTargets");
        scheduleSave();
    }
    @Override // flipboard.service.DatabaseRow
    public final int getDatabaseId() {
        return this.databaseId;
    }
    @Override // flipboard.service.DatabaseRow
    public final String getTableName() {
        return "accounts";
    }
    @Override
    public boolean equals(Object o) {
        // Two accounts are equal when their user services are equal and their metas match through
        // JavaUtil.equal; saveTask and databaseId are not compared.
        if (o instanceof Account) {
            Account oAccount = (Account) o;
            return this.userService.equals(oAccount.userService) && JavaUtil.equal(this.meta, oAccount.meta);
        }
        return false;
    }
    @Override
    public int hashCode() {
        // Null parts count as 0; with both hashes 0 the result is (0 + 205) * 41 = 8405.
        int metaHash = 0;
        int userServiceHash = this.userService != null ? this.userService.hashCode() : 0;
        if (this.meta != null) {
            metaHash = this.meta.hashCode();
        }
        return ((userServiceHash + 205) * 41) + metaHash;
    }
    public final boolean matchesService(String service, String userId) {
        // Returns false whenever either argument is null; otherwise both service and user id must
        // match exactly.
        return service != null && userId != null && service.equals(this.userService.service) && userId.equals(this.userService.userid);
    }
    /**
     * Joins service and user id with a colon; a null part appears as the text null.
     */
    public final String getServiceKey() {
        return this.userService.service + ":" + this.userService.userid;
    }
    public String toString() {
        return Format.format("Account[%s:%s: %s: meta=%s]", this.userService.service, this.userService.userid, this.userService.screenname, this.meta);
    }

    @Override // flipboard.model.ContentDrawerListItem
    public String getName() {
        return this.userService.name;
    }

    @Override // flipboard.model.ContentDrawerListItem
    public String getDescription() {
        return this.userService.screenname;
    }

    @Override // flipboard.model.ContentDrawerListItem
    public String getIcon() {
        return this.userService.getProfileImage();
    }

    @Override // flipboard.model.ContentDrawerListItem
    public int getItemType() {
        return 2;
    }

    @Override // flipboard.model.ContentDrawerListItem
    public boolean canEdit() {
        return true;
    }

    /**
     * For the two recognized services, returns true unless the level is exactly none, so a null
     * level counts as active. Every other service returns false.
     */
    public final boolean isSubscriptionActive() {
        boolean z = false;
        boolean z2 = true;
        if ("nytimes".equals(this.userService.service)) {
            assert "nytimes".equals(this.userService.service);
            if ("none".equals(this.userService.subscriptionLevel)) {
                z2 = false;
            }
            z = z2;
        } else if ("ft".equals(this.userService.service)) {
            assert "ft".equals(this.userService.service);
            if ("none".equals(this.userService.subscriptionLevel)) {
                z2 = false;
            }
            z = z2;
        }
        return z;
    }

    /**
     * For the first service key, phones need level all or smartphone and other devices need all or
     * tablet, so a tablet with level smartphone is not premium. The second key needs premium. Any
     * other service is premium for any non-null level except none.
     */
    public final boolean isPremium() {
        boolean z = true;
        boolean z2 = false;
        if ("nytimes".equals(this.userService.service)) {
            assert "nytimes".equals(this.userService.service);
            if (FlipboardApplication.instance.isPhone()) {
                if (!"all".equals(this.userService.subscriptionLevel) && !"smartphone".equals(this.userService.subscriptionLevel)) {
                    z = false;
                }
                z2 = z;
            } else {
                if (!"all".equals(this.userService.subscriptionLevel) && !"tablet".equals(this.userService.subscriptionLevel)) {
                    z = false;
                }
                z2 = z;
            }
        } else if ("ft".equals(this.userService.service)) {
            assert "ft".equals(this.userService.service);
            z2 = "premium".equals(this.userService.subscriptionLevel);
        } else if (this.userService.subscriptionLevel != null && !"none".equals(this.userService.subscriptionLevel)) {
            z2 = true;
        }
        return z2;
    }

    /**
     * Returns a resource id for the two recognized services and 0 for any other service, including
     * null; the lookups below follow the same pattern.
     */
    public static int getLogoResId(String service) {
        if ("nytimes".equals(service)) {
            return 2131362209;
        }
        return "ft".equals(service) ? 2131362094 : 0;
    }

    public static int getNameResId(String service) {
        if ("nytimes".equals(service)) {
            return 2131362400;
        }
        return "ft".equals(service) ? 2131362437 : 0;
    }

    public static int getIconResId(String service) {
        if ("nytimes".equals(service)) {
            return 2131362209;
        }
        return "ft".equals(service) ? 2131362095 : 0;
    }

    /**
     * For the second service, wall chooses between two ids; the first service ignores wall.
     */
    public static int getDrawableResId(String service, boolean wall) {
        if ("nytimes".equals(service)) {
            return 2131362437;
        }
        return "ft".equals(service) ? wall ? 2131362437 : 2131362096 : 0;
    }

    /**
     * Returns true only for the service keys the resource lookups above recognize.
     */
    public static boolean hasSubscription(String service) {
        return "nytimes".equals(service) || "ft".equals(service);
    }

    /**
     * Per-account settings compared field by field; scheduleSave raises modified.
     */
    public static class Meta {
        public boolean isReadLaterService;
        public boolean modified;
        public Object selectedShareTargets;

        @Override
        public boolean equals(Object o) {
            return o instanceof Meta && isReadLaterService == ((Meta) o).isReadLaterService && modified == ((Meta) o).modified
                    && JavaUtil.equal(selectedShareTargets, ((Meta) o).selectedShareTargets);
        }

        @Override
        public int hashCode() {
            // Hashes the same three fields that equals compares.
            return Objects.hash(isReadLaterService, modified, selectedShareTargets);
        }
    }
    /**
     * Accounts are leaves in the drawer: no children, an unread count of 0, and never folders,
     * invisible or disabled.
     */
    @Override // flipboard.model.ContentDrawerListItem
    public List<ContentDrawerListItem> getChildren() {
        return null;
    }
    @Override // flipboard.model.ContentDrawerListItem
    public int getUnreadCount() {
        return 0;
    }
    @Override // flipboard.model.ContentDrawerListItem
    public String getTitleSuffix() {
        return null;
    }
    @Override // flipboard.model.ContentDrawerListItem
    public String getTitle() {
        return this.userService.name;
    }
    @Override // flipboard.model.ContentDrawerListItem
    public boolean isInvisible() {
        return false;
    }
    /**
     * Visibility cannot change, so the flag is always reported as false.
     */
    @Override // flipboard.model.ContentDrawerListItem
    public void setIsInvisible(boolean invisible) {
    }
    @Override // flipboard.model.ContentDrawerListItem
    public boolean isFolder() {
        return false;
    }
    @Override // flipboard.model.ContentDrawerListItem
    public boolean hideImageURL() {
        return false;
    }
    @Override // flipboard.model.ContentDrawerListItem
    public boolean isDisabled() {
        return false;
    }
    @Override // flipboard.model.ContentDrawerListItem
    public String getService() {
        return this.userService.service;
    }

    @Override // flipboard.model.ContentDrawerListItem
    public boolean isVerified() {
        return false;
    }

    @Override // flipboard.model.ContentDrawerListItem
    public void setTitle(String title) {

        // The title comes from userService.name and cannot be overwritten; any call throws.
        throw new RuntimeException("Cannot set title on an account!");
    }

    /**
     * Marks meta modified, creates the SaveTask on first use with FlipboardManager's current user,
     * and calls schedule on that task each time.
     */
    public final void scheduleSave() {
        this.meta.modified = true;
        if (this.saveTask == null) {
            User user = FlipboardManager.instance.user;
            this.saveTask = new SaveTask(user);
        }
        this.saveTask.schedule();
    }

    /**
     * Binds the save to the one user captured at construction; execute runs whenever
     * ProcrastinatingTimerTask triggers it.
     */
    class SaveTask extends ProcrastinatingTimerTask {
        final User user;

        SaveTask(final User user) {
            this.user = user;
        }

        @Override // flipboard.util.ProcrastinatingTimerTask
        protected final void execute() {
            this.user.saveAccount(Account.this);
        }
    }
}
