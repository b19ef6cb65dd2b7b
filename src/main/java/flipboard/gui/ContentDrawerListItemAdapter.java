/*
 * BaseAdapter over a list of drawer items, with two view types. Items of type 0 are drawn as
 * headers that cannot be clicked, and show only a title. Every other item is drawn as a row with a
 * title, an optional description, an icon and a folder marker. Every change to the list calls
 * notifyDataSetChanged.
 */
package flipboard.gui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import flipboard.app.R;
import flipboard.model.ContentDrawerListItem;
import flipboard.service.Account;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the content drawer's lists: headers, which title the rows below them, and services,
 * accounts and sections, each with its icon, title and description.
 */
public class ContentDrawerListItemAdapter extends BaseAdapter {
    private final Context context;
    private final List<ContentDrawerListItem> items = new ArrayList<>();

    public ContentDrawerListItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * An Account is added as an ordinary ContentDrawerListItem.
     */
    public void addAccount(Account account) {
        addItem(account);
    }

    public void addItem(ContentDrawerListItem item) {
        items.add(item);
        notifyDataSetChanged();
    }

    /**
     * Shows these rows instead of the ones shown so far.
     */
    public void setItems(List<ContentDrawerListItem> newItems) {
        // Cleared, then refilled with the elements of newItems, so later changes to the newItems
        // list itself do not reach the adapter.
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public ContentDrawerListItem getListItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getListItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two values getItemViewType returns (0 and 1), so the list recycles headers
        // and rows separately.
        return 2;
    }

    /**
     * 0 for a header, 1 for any other row.
     */
    @Override
    public int getItemViewType(int position) {
        return getListItem(position).getItemType() == 0 ? 0 : 1;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False because headers are disabled, so the list asks isEnabled for each position.
        return false;
    }

    /**
     * Headers cannot be clicked.
     */
    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) != 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContentDrawerListItem item = getListItem(position);
        if (getItemViewType(position) == 0) {
            // A recycled view comes from the same view type, so a header's convertView is always a
            // header.
            View view = convertView != null ? convertView : View.inflate(context, R.layout.content_drawer_header, null);
            ((FLTextView) view).setText(item.getTitle());
            return view;
        }
        // A recycled row is refilled field by field, so every field below is set on each bind.
        View view = convertView != null ? convertView : View.inflate(context, R.layout.content_drawer_row, null);
        ((FLTextView) view.findViewById(R.id.content_drawer_row_title)).setText(item.getTitle());
        FLTextView description = (FLTextView) view.findViewById(R.id.content_drawer_row_description);
        description.setText(item.getDescription());
        // A null description hides the line, so no empty space follows the title.
        description.setVisibility(item.getDescription() == null ? View.GONE : View.VISIBLE);
        FLImageView icon = (FLImageView) view.findViewById(R.id.content_drawer_row_icon);
        // A hidden icon also has its image cleared, so a recycled row does not keep the previous
        // row's icon.
        icon.setVisibility(item.hideImageURL() ? View.GONE : View.VISIBLE);
        icon.setImage(item.hideImageURL() ? null : item.getIcon());
        // The folder marker shows only for folder items.
        view.findViewById(R.id.content_drawer_row_folder).setVisibility(item.isFolder() ? View.VISIBLE : View.GONE);
        return view;
    }
}
