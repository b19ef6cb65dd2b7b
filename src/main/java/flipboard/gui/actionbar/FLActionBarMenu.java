/*
 * Keeps action bar items in an insertion-ordered list and implements Menu over it, so code written
 * against Android menus can add, find, group and remove items. Every add overload ends in the
 * four-argument title version, which creates the item and appends it. Group operations walk the
 * whole list and change each item whose group matches. Menu features the bar lacks answer with
 * fixed defaults: submenus throw, shortcuts and intent options report nothing, and close and
 * qwerty mode do nothing.
 */
package flipboard.gui.actionbar;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The items of an FLActionBar, in the order they were added. A menu inflater fills it through
 * the Menu methods.
 */
public class FLActionBarMenu implements Menu {
    private final Context context;
    /**
     * Insertion order is the display and index order used by getMenuItem and getItem. Ids are not
     * checked for uniqueness, so duplicates are kept.
     */
    private final List<FLActionBarMenuItem> items = new ArrayList<>();

    public FLActionBarMenu(Context context) {
        this.context = context;
    }

    /**
     * iconRes 0 leaves the item without an icon.
     */
    public FLActionBarMenuItem addItem(int groupId, int itemId, int order, CharSequence title, int iconRes) {
        FLActionBarMenuItem item = addItem(groupId, itemId, order, title);
        if (iconRes != 0) {
            item.setActionIcon(iconRes);
        }
        return item;
    }

    public FLActionBarMenuItem addItem(int groupId, int itemId, int order, CharSequence title) {
        // The only place items are created; every other add path reaches here, and id, group and
        // order are 0 when not given.
        FLActionBarMenuItem item = new FLActionBarMenuItem(context, groupId, itemId, order, title);
        items.add(item);
        return item;
    }

    public FLActionBarMenuItem addItem(int groupId, int itemId, int order, int titleRes) {
        // The title resource is resolved to text once, at add time.
        return addItem(groupId, itemId, order, context.getString(titleRes));
    }

    /**
     * Group and order default to 0.
     */
    public FLActionBarMenuItem addItem(int itemId, int titleRes) {
        return addItem(0, itemId, 0, titleRes);
    }

    public FLActionBarMenuItem addItem(int titleRes) {
        return addItem(0, 0, 0, titleRes);
    }

    public FLActionBarMenuItem addItem(CharSequence title) {
        return addItem(0, 0, 0, title);
    }

    /**
     * The first item with this id, or null.
     */
    public FLActionBarMenuItem findMenuItem(int id) {
        // A linear scan in which the earliest added item wins when ids repeat; findItem,
        // removeItem and performIdentifierAction all inherit this.
        for (FLActionBarMenuItem item : items) {
            if (item.getItemId() == id) {
                return item;
            }
        }
        return null;
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to size minus 1, as ArrayList.get
     * does.
     */
    public FLActionBarMenuItem getMenuItem(int index) {
        return items.get(index);
    }

    @Override
    public MenuItem add(CharSequence title) {
        return addItem(title);
    }

    @Override
    public MenuItem add(int titleRes) {
        return addItem(titleRes);
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
        return addItem(groupId, itemId, order, title);
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, int titleRes) {
        return addItem(groupId, itemId, order, titleRes);
    }

    @Override
    public SubMenu addSubMenu(CharSequence title) {
        throw new UnsupportedOperationException("FLActionBarMenu has no submenus");
    }

    @Override
    public SubMenu addSubMenu(int titleRes) {
        throw new UnsupportedOperationException("FLActionBarMenu has no submenus");
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
        throw new UnsupportedOperationException("FLActionBarMenu has no submenus");
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
        throw new UnsupportedOperationException("FLActionBarMenu has no submenus");
    }

    @Override
    public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller, Intent[] specifics, Intent intent, int flags, MenuItem[] outSpecificItems) {
        // Adds no items and reports 0 added.
        return 0;
    }

    @Override
    public void removeItem(int id) {
        // An unknown id yields null, and because the list never holds null, removing it changes
        // nothing. With duplicate ids, only the first match is removed.
        items.remove(findMenuItem(id));
    }

    @Override
    public void removeGroup(int groupId) {
        // Removes through the iterator, because removing from the list inside a for-each loop
        // would throw ConcurrentModificationException.
        Iterator<FLActionBarMenuItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getGroupId() == groupId) {
                iterator.remove();
            }
        }
    }

    @Override
    public void clear() {
        items.clear();
    }

    @Override
    public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
        for (FLActionBarMenuItem item : items) {
            if (item.getGroupId() == group) {
                item.setCheckable(checkable);
            }
        }
    }

    @Override
    public void setGroupVisible(int group, boolean visible) {
        for (FLActionBarMenuItem item : items) {
            if (item.getGroupId() == group) {
                item.setVisible(visible);
            }
        }
    }

    @Override
    public void setGroupEnabled(int group, boolean enabled) {
        for (FLActionBarMenuItem item : items) {
            if (item.getGroupId() == group) {
                item.setEnabled(enabled);
            }
        }
    }

    @Override
    public boolean hasVisibleItems() {
        for (FLActionBarMenuItem item : items) {
            // Reads the public visible field directly. It returns true at the first visible item,
            // and false for an empty menu or one whose items are all hidden.
            if (item.visible) {
                return true;
            }
        }
        return false;
    }

    @Override
    public MenuItem findItem(int id) {
        return findMenuItem(id);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public MenuItem getItem(int index) {
        return getMenuItem(index);
    }

    @Override
    public void close() {
    }

    @Override
    public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
        return false;
    }

    @Override
    public boolean isShortcutKey(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean performIdentifierAction(int id, int flags) {
        FLActionBarMenuItem item = findMenuItem(id);
        // Runs the item's click listener and returns its result. It returns false when the id is
        // unknown or the item has no listener.
        return item != null && item.clickListener != null && item.clickListener.onMenuItemClick(item);
    }

    @Override
    public void setQwertyMode(boolean isQwerty) {
    }
}
