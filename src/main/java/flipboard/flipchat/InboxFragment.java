/*
 * Shows the user's conversations in a vertical RecyclerView fed by ConversationsAdapter.
 * onCreateView inflates the layout and injects the list. onViewCreated configures the list and
 * subscribes to conversation changes. These are batched by DebouncedBuffer with a seconds time
 * unit, filtered, and bound to the list view's lifetime. onDestroyView resets the injection.
 */
package flipboard.flipchat;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import flipboard.activities.FlipboardFragment;
import flipboard.app.R;
import flipboard.rx.DebouncedBuffer$Transformer;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.view.ViewObservable;

public class InboxFragment extends FlipboardFragment {

    RecyclerView conversationList;

    ConversationsAdapter adapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inbox, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        conversationList.setLayoutManager(new LinearLayoutManager(getActivity()));
        conversationList.setItemAnimator(new DefaultItemAnimator());
        // With a fixed size, adapter content changes do not make the RecyclerView remeasure
        // itself.
        conversationList.setHasFixedSize(true);
        conversationList.setItemViewCacheSize(10);

        adapter = new ConversationsAdapter(getActivity());
        conversationList.setAdapter(adapter);

        // bindView ties the subscription to conversationList, so updates stop reaching the list
        // once that view detaches.
        Observable changes = ViewObservable.bindView(conversationList, Flipchat.getConversationChanges().compose(new DebouncedBuffer$Transformer<Change<FLConversation>>(TimeUnit.SECONDS))).filter(new InboxFragment$4(this));

        changes.subscribe(
                new InboxFragment$1(this),
                new InboxFragment$2(this),
                new InboxFragment$3(this)
        );
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Nulls conversationList so the fragment does not keep the destroyed view.
        ButterKnife.reset(this);
    }
}
