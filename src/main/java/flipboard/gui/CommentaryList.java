/*
 * ListView that shows the comments of one item. loadComments asks the server for the item's
 * commentary, keeps the entries that are maps, and hands them to the inner adapter through a
 * posted runnable. Each load bumps a counter, and a reply is applied only if no newer load has
 * started since. The activity and service stored by setActivity and loadComments are what onClick
 * uses to choose between a sign-in and opening the user's profile.
 */
package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import flipboard.activities.FlipboardActivity;
import flipboard.model.ConfigService;
import flipboard.model.FLObject;
import flipboard.model.FeedItem;
import flipboard.service.Account;
import flipboard.service.Flap$TypedResultObserver;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.toolbox.AndroidUtil;
import flipboard.util.Log;
import flipboard.util.SocialHelper;
import flipboard.util.SocialHelper$ServiceLoginObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The comments of an item on the social card, loaded from the server. It also takes the taps on
 * the reply box's avatar, whose tag is the user's account for the service (null: not signed in).
 */
public class CommentaryList extends ListView implements View.OnClickListener {
    /**
     * Shared log, used for failed loads and for sign-in results.
     */
    static final Log log = Log.getLog("commentary");

    FlipboardActivity activity;
    /**
     * Set by loadComments; onClick does nothing until it is set.
     */
    ConfigService service;
    /**
     * Set as the list's adapter in the constructor; each load only swaps its comments list.
     */
    final CommentAdapter adapter = new CommentAdapter();
    /** Counts the loads, so that only the answer of the latest one is shown. */
    int loads;

    public CommentaryList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
    }

    public void setActivity(FlipboardActivity activity) {
        this.activity = activity;
    }

    /**
     * Loads the comments of the item from the server and shows them, oldest first.
     */
    public void loadComments(Section section, ConfigService service, FeedItem item) {
        this.service = service;
        // Captured before the request: if loadComments runs again before this reply arrives, loads
        // moves past this value and the older reply is discarded.
        final int load = ++loads;
        FlipboardManager manager = FlipboardManager.instance;
        // Only one social id is requested, so only the first entry of the result is read.
        manager.getFlap().getCommentary(manager.user, Collections.singletonList(item.getSocialId()), new Flap$TypedResultObserver<List<FLObject>>() {
            @Override
            public void notifySuccess(final List<FLObject> result) {
                final List<Map<String, Object>> comments = new ArrayList<>();
                // A null or empty result, or a commentary value that is not a List, leaves
                // comments empty, so the shown list is cleared.
                if (result != null && !result.isEmpty() && result.get(0).get("commentary") instanceof List) {
                    for (Object comment : (List<?>) result.get(0).get("commentary")) {
                        // Entries that are not maps are skipped.
                        if (comment instanceof Map) {
                            comments.add(asMap(comment));
                        }
                    }
                }
                // The list is built in the callback, and the adapter is changed only inside the
                // posted runnable.
                FlipboardManager.instance.post(new Runnable() {
                    @Override
                    public void run() {
                        // The check runs inside the runnable, so a load started between the reply
                        // and the post still wins.
                        if (load == loads) {
                            adapter.comments = comments;
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void notifyFailure(String message) {
                // On failure the list keeps showing what it showed before.
                log.warning("loading the comments failed: %s", message);
            }
        });
    }

    /**
     * The caller has already checked that the value is a Map; the key and value types are not
     * checked.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> asMap(Object comment) {
        return (Map<String, Object>) comment;
    }

    /**
     * The avatar of the reply box: without an account the user is asked to sign in to the
     * service; with one, the user's profile opens.
     */
    @Override
    public void onClick(View view) {
        // Ignored until both setActivity and loadComments have run.
        if (activity == null || service == null) {
            return;
        }
        // The tag must be an Account or null; any other tag throws ClassCastException.
        Account account = (Account) view.getTag();
        if (account == null) {
            // The flipboard service uses the app's login prompt, and every other service goes
            // through its own service login.
            if ("flipboard".equals(service.id)) {
                SocialHelper.showLoginPrompt(activity, "social_card_view");
            } else {
                SocialHelper.showServiceLogin(activity, service, new SocialHelper$ServiceLoginObserver() {
                    @Override
                    public void onLoginResult(boolean success, ConfigService configService) {
                        // The result is only logged; the comments are not reloaded after a
                        // sign-in.
                        log.info("login to %s: %s", configService.id, success);
                    }
                });
            }
        } else {
            // With an account, a section built from that account is opened.
            SocialHelper.openSection(new Section(account), activity, null);
        }
    }

    /**
     * One row per comment: its author's name over its text.
     */
    class CommentAdapter extends BaseAdapter {
        /**
         * Empty until the first load, so the list starts with no rows.
         */
        List<Map<String, Object>> comments = Collections.emptyList();

        @Override
        public int getCount() {
            return comments.size();
        }

        @Override
        public Map<String, Object> getItem(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so an id does not stay with a comment across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row;
            FLTextView author;
            FLTextView text;
            // Rows are only ever the LinearLayouts built below, so a recycled row already holds
            // the author at child 0 and the text at child 1.
            if (convertView instanceof LinearLayout) {
                row = (LinearLayout) convertView;
                author = (FLTextView) row.getChildAt(0);
                text = (FLTextView) row.getChildAt(1);
            } else {
                Context context = parent.getContext();
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.VERTICAL);
                // 8 dp is converted to pixels for the screen's density.
                int padding = AndroidUtil.dpToPx(context, 8);
                row.setPadding(padding, padding, padding, padding);
                author = new FLTextView(context);
                // Sizes are in sp: 12 for the author and 14 for the text.
                author.setTextSize(12);
                row.addView(author);
                text = new FLTextView(context);
                text.setTextSize(14);
                row.addView(text);
            }
            Map<String, Object> comment = getItem(position);
            // The display name is preferred, with the username as fallback; when both are null the
            // author shows empty.
            Object name = comment.get("authorDisplayName") != null ? comment.get("authorDisplayName") : comment.get("authorUsername");
            author.setText(name != null ? String.valueOf(name) : "");
            // A missing text shows empty, and any other value is shown through String.valueOf.
            text.setText(comment.get("text") != null ? String.valueOf(comment.get("text")) : "");
            return row;
        }
    }
}
