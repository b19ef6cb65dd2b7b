/*
 * Builds the flip sheet: a caption field, a grid of the user's magazines, Twitter and Facebook
 * share toggles, and, when conversations are enabled, a horizontal list of friends. init inflates
 * the layout, binds its views, then sets each part from the current user and accounts. Friends are
 * loaded from the network and ordered by how often each was tapped; those counts are kept in a
 * cache-backed persister and raised on each tap. Tapped friends and grid magazines are handed to
 * listeners set from outside.
 */
package flipboard.gui;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;

import flipboard.app.R;
import flipboard.flipchat.RoundBitmapTransformer;
import flipboard.gui.section.component.MagazineGridComponent;
import flipboard.json.FlipboardSerializer;
import flipboard.model.FlapObjectResult;
import flipboard.model.Friend;
import flipboard.service.Account;
import flipboard.service.FlapClient;
import flipboard.service.FlipboardManager;
import flipboard.service.User;
import flipboard.toolbox.persist.DiskPersister;
import flipboard.toolbox.persist.MemoryBackedPersister;
import flipboard.toolbox.persist.Persister;
import flipboard.util.ObserverAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.view.ViewObservable;

public class FlipUIView extends LinearLayout {
    LinearLayout header;
    FLMentionEditText commentary;
    FLDynamicGridView magazineGrid;
    FLChameleonToggleButton twitterShareToggle;
    FLChameleonToggleButton facebookShareToggle;
    RecyclerView friendsList;
    MagazineGridComponent magazineGridComponent;
    FriendsAdapter friendsAdapter;
    /**
     * Both this and friendClickCounts stay null unless conversations were enabled when the view
     * was built.
     */
    Persister persister;
    Map<Long, Integer> friendClickCounts;

    public FlipUIView(Context context) {
        super(context);
        init();
    }

    public FlipUIView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlipUIView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.base_gray_5));
        // Inflating and injecting must come first, since every view field used below is set by
        // ButterKnife.inject.
        inflate(getContext(), R.layout.flip_layout, this);
        ButterKnife.inject(this);

        magazineGridComponent = new MagazineGridComponent(magazineGrid);
        magazineGridComponent.editable = false;
        magazineGridComponent.setMagazines(FlipboardManager.instance.user.getMagazines(), true);

        List<Account> configuredAccounts = new ArrayList<>(FlipboardManager.instance.getAccounts());
        User user = FlipboardManager.instance.user;
        List<String> selectedShareServices;
        if (user.userState != null) {
            selectedShareServices = user.userState.getSelectedShareServices();
        } else {
            selectedShareServices = null;
        }
        boolean twitterSetUp = false;
        boolean facebookSetUp = false;
        // A toggle is shown only for a service with a configured account, and starts checked when
        // the user's saved share services list it; with no user state both start unchecked.
        for (Account configuredAccount : configuredAccounts) {
            boolean selected = selectedShareServices != null && selectedShareServices.contains(configuredAccount.getService());
            switch (configuredAccount.getService()) {
                case "twitter":
                    twitterShareToggle.setChecked(selected);
                    twitterSetUp = true;
                    break;
                case "facebook":
                    facebookShareToggle.setChecked(selected);
                    facebookSetUp = true;
                    break;
            }
        }
        final int grey = getResources().getColor(R.color.toggle_track_light);
        final int textColor = getResources().getColor(R.color.signin_text_area_text_color);
        if (twitterSetUp) {
            // The config tile color is a hex string without alpha, so the #FF prefix makes it
            // opaque, e.g. 336699 becomes #FF336699.
            int twitterColor = Color.parseColor("#FF" + FlipboardManager.instance.getConfigService("twitter").tocServiceTileColor);
            twitterShareToggle.setColors(grey, twitterColor, textColor, twitterColor);
            twitterShareToggle.setVisibility(View.VISIBLE);
        } else {
            twitterShareToggle.setVisibility(GONE);
        }
        if (facebookSetUp) {
            int facebookColor = Color.parseColor("#FF" + FlipboardManager.instance.getConfigService("facebook").tocServiceTileColor);
            facebookShareToggle.setColors(grey, facebookColor, textColor, facebookColor);
            facebookShareToggle.setVisibility(View.VISIBLE);
        } else {
            facebookShareToggle.setVisibility(GONE);
        }

        friendsAdapter = new FriendsAdapter(getContext());
        // The pref is read once here; if it is off, no friends are fetched and the friend list
        // keeps the layout's visibility.
        if (FlipboardManager.instance.prefs.getBoolean("pref_key_enable_conversations", FlipboardManager.instance.enableConversationsDefault)) {
            persister = new MemoryBackedPersister(new DiskPersister(getContext().getCacheDir(), new FlipboardSerializer()));
            // A null load is replaced by an empty map, so every friend starts at zero taps.
            friendClickCounts = (Map<Long, Integer>) persister.load("friends_click_count",
                    new TypeToken<Map<Long, Integer>>() {}.getType());
            if (friendClickCounts == null) {
                friendClickCounts = new HashMap<>();
            }
            friendsList.setVisibility(VISIBLE);
            friendsList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            friendsList.setItemAnimator(new DefaultItemAnimator());
            friendsList.setAdapter(friendsAdapter);
            ViewObservable.bindView(this, FlapClient.getNetwork().getFriends("flipboard"))
                    .subscribe(new ObserverAdapter<FlapObjectResult<List<Friend>>>() {

                        @Override
                        public void onNext(FlapObjectResult<List<Friend>> friends) {
                            // Most clicked friends first, ties by username
                            Collections.sort(friends.result, new Comparator<Friend>() {
                                @Override
                                public int compare(Friend lhs, Friend rhs) {
                                    // Example: with counts A=5 and B=3, compare(B, A) returns 1 so
                                    // A sorts first; equal counts fall back to username order; a
                                    // counted friend against an uncounted one returns -1.
                                    Integer lhsClickCount;
                                    if ((lhsClickCount = friendClickCounts.get(lhs.id)) != null) {
                                        Integer rhsClickCount;
                                        if ((rhsClickCount = friendClickCounts.get(rhs.id)) != null) {
                                            if (rhsClickCount > lhsClickCount) {
                                                return 1;
                                            } else if (rhsClickCount.equals(lhsClickCount)) {
                                                return lhs.username.compareTo(rhs.username);
                                            } else {
                                                return -1;
                                            }
                                        }
                                        return -1;
                                    }
                                    // Clicked friends come before the others, which keep their order.
                                    return friendClickCounts.get(rhs.id) != null ? 1 : 0;
                                }
                            });
                            // The sorted list object is handed to the adapter as is.
                            setFriends(friends.result);
                        }
                    });
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Columns are the width divided by the grid spacing, truncated: 1080 px over 200 px gives
        // 5.
        magazineGrid.setNumColumns((int) (getWidth() / getResources().getDimension(R.dimen.grid_item_spacing)));
    }

    public void setOnFriendSelectedListener(OnFriendSelectedListener listener) {
        // Works any time after construction, since init creates the adapter.
        friendsAdapter.friendSelectedListener = listener;
    }

    interface OnFriendSelectedListener {
        void onFriendSelected(Friend friend);
    }

    public void setFriends(List<Friend> friends) {
        // The list is used by reference, and the whole list is redrawn.
        friendsAdapter.friends = friends;
        friendsAdapter.notifyDataSetChanged();
    }

    /**
     * Shows each friend as a round avatar and a name; tapping one counts the tap and passes the
     * friend to the listener.
     */
    class FriendsAdapter extends RecyclerView.Adapter {
        List<Friend> friends = new ArrayList<>();
        FlipUIView.OnFriendSelectedListener friendSelectedListener;

        private LayoutInflater inflater;

        public FriendsAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(inflater.inflate(R.layout.flipboard_friends_grid_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ViewHolder vh = (ViewHolder) holder;
            // The avatar is loaded center-cropped, rounded by RoundBitmapTransformer and faded in.
            Glide.with(FlipUIView.this.getContext())
                    .load(friends.get(position).image)
                    .centerCrop()
                    .transform(new RoundBitmapTransformer(FlipUIView.this.getContext()))
                    .crossFade()
                    .into(vh.avatar);
            vh.name.setText(friends.get(position).username);

            // position is captured at bind time, so the click reads the friend at that index of
            // the current list.
            vh.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Counting is gated by the same pref as init; each tap adds one to the
                    // friend's count, starting from zero, and saves the whole map.
                    if (FlipboardManager.instance.prefs.getBoolean("pref_key_enable_conversations", FlipboardManager.instance.enableConversationsDefault)) {
                        Integer clickCount = friendClickCounts.get(friends.get(position).id);
                        if (clickCount == null) {
                            clickCount = 0;
                        }
                        friendClickCounts.put(friends.get(position).id, clickCount + 1);
                        persister.save(friendClickCounts, "friends_click_count");
                        FlipboardManager.instance.prefs
                                .edit()
                                .putBoolean("hasFlippedToFriend", true)
                                .apply();
                    }
                    // The listener is optional; without it a tap only updates the counts.
                    if (friendSelectedListener != null) {
                        friendSelectedListener.onFriendSelected(friends.get(position));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return this.friends.size();
        }

        /**
         * Fields are bound from the item layout by ButterKnife in the constructor.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView avatar;
            FLTextView name;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.inject(this, itemView);
            }
        }
    }
}
