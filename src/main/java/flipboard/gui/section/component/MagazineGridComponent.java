/*
 * Shows a list of magazines in a dynamic grid through an inner adapter and reports taps to a
 * selection listener. setMagazines swaps the list and redraws the grid. With refresh, it also asks
 * the server for the signed-in user's magazines; on success it stores them on the user and shows
 * the user's list. The editable flag is read by the adapter, which adds a trailing create tile
 * only when it is false, and by the click handler, which ignores taps while it is true.
 */
package flipboard.gui.section.component;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import flipboard.app.R;
import flipboard.gui.FLDynamicGridView;
import flipboard.gui.FLTextView;
import flipboard.model.Magazine;
import flipboard.model.MagazineListResult;
import flipboard.service.FlapClient;
import flipboard.service.FlipboardManager;
import flipboard.service.User;
import flipboard.util.Log;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Fills a grid with one tile per magazine. When the grid is not editable, a tap on a magazine
 * selects it and a last tile offers to create a new magazine.
 */
public class MagazineGridComponent {
    /**
     * Defaults to true, which means no create tile and taps ignored. A change shows in the tile
     * count only when the adapter is next notified, for example by setMagazines.
     */
    public boolean editable = true;
    /**
     * Must be set before any tap arrives while the grid is not editable.
     */
    public MagazineGridComponent.OnMagazineSelectedListener magazineSelectedListener;

    private final MagazineAdapter adapter = new MagazineAdapter();
    /**
     * setMagazines replaces this reference rather than copying the list; the adapter and the click
     * handler both index into it.
     */
    private List<Magazine> magazines = new ArrayList<>();

    public MagazineGridComponent(FLDynamicGridView grid) {
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (editable) {
                    return;
                }
                // Positions past the list belong to the create tile: with 4 magazines, position 4
                // calls share().
                if (position < magazines.size()) {
                    magazineSelectedListener.onMagazineSelected(magazines.get(position));
                } else {
                    magazineSelectedListener.share();
                }
            }
        });
    }

    /**
     * Shows the magazines. With refresh, the signed-in user's magazines are then read from the
     * server, kept in the user and shown instead.
     */
    public void setMagazines(List<Magazine> magazines, boolean refresh) {
        // Notifying right away shows the given list before any server answer arrives.
        this.magazines = magazines;
        adapter.notifyDataSetChanged();
        if (refresh) {
            final User user = FlipboardManager.instance.user;
            // The answer comes back through the callback. A failure or an unsuccessful result only
            // logs a warning and leaves the list given above on screen.
            FlapClient.getNetwork().getUserMagazines(user.uid, new Callback<MagazineListResult>() {
                @Override
                public void success(MagazineListResult result, Response response) {
                    if (result.success && result.result != null) {
                        user.setMagazines(result.result);
                        // Calls itself with refresh false, so the server is read once and no
                        // further request follows.
                        setMagazines(user.getMagazines(), false);
                    } else {
                        Log.main.warning("could not load the magazines: %s", result.errormessage);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.main.warning("could not load the magazines: %s", error);
                }
            });
        }
    }

    public interface OnMagazineSelectedListener {
        void onMagazineSelected(Magazine magazine);

        /**
         * The create-magazine tile was tapped.
         */
        void share();
    }

    private class MagazineAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // When not editable, one tile follows the magazines: 5 magazines give 6 tiles, and 0
            // give only the create tile.
            return editable ? magazines.size() : magazines.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // The create tile has no magazine, so its position maps to null.
            return position < magazines.size() ? magazines.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused as it is; both branches set its text and background, so
            // nothing from its last position remains.
            FLTextView tile = (FLTextView) (convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(R.layout.magazine_grid_item, parent, false));
            if (position < magazines.size()) {
                tile.setText(magazines.get(position).title);
                tile.setBackgroundResource(R.color.magazine_tile);
            } else {
                tile.setText(R.string.create_magazine);
                tile.setBackgroundResource(R.color.magazine_tile_create);
            }
            return tile;
        }
    }
}
