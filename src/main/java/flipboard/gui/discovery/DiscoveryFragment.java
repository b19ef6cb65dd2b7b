/*
 * Searches the server for the text typed and lists each result by its title; a tapped row opens
 * that result. onCreateView wires the list and the search box, search refills two lists in step
 * (the adapter's titles and resultItems), and open chooses how a tapped item is shown. The two
 * lists must keep the same length and order, since a row's position indexes resultItems.
 */
package flipboard.gui.discovery;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import flipboard.activities.FlipboardFragment;
import flipboard.app.R;
import flipboard.model.FeedItem;
import flipboard.model.SearchResultItem;
import flipboard.samsung.spen.TOCSectionPreview;
import flipboard.service.FlapClient;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.toolbox.usage.UsageEvent$SectionNavFrom;
import flipboard.util.Log;
import flipboard.util.SocialHelper;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The search tab: the sections and articles the server finds for the words typed, by title. A
 * tap on a section opens it; on an article, opens the article as section pages do.
 */
public class DiscoveryFragment extends FlipboardFragment {
    /**
     * Titles shown by the list, one for each entry of resultItems at the same index.
     */
    ArrayAdapter<String> results;
    /** The results listed, in list order. */
    final List<SearchResultItem> resultItems = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.discovery_fragment, container, false);
        results = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        ListView list = (ListView) view.findViewById(R.id.discovery_results);
        list.setAdapter(results);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // position counts adapter rows, so it picks the matching result only while search
                // refills both lists together.
                open(resultItems.get(position).item);
            }
        });
        final EditText search = (EditText) view.findViewById(R.id.discovery_search);
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Any editor action, whatever its id, starts a search with the current text;
                // returning true marks the action handled.
                search(search.getText().toString());
                return true;
            }
        });
        return view;
    }

    void search(String query) {
        // toList gathers every result into one list, so onNext runs once per search, on the main
        // thread, where the adapter may be changed.
        FlapClient.searchItems(query).toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<List<SearchResultItem>>() {
                    @Override
                    public void onNext(List<SearchResultItem> found) {
                        // Both lists are cleared before the refill so earlier results never mix
                        // in; an empty result leaves the list empty.
                        results.clear();
                        resultItems.clear();
                        resultItems.addAll(found);
                        for (SearchResultItem item : found) {
                            results.add(item.title);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed search is only logged, and the rows from the last search stay
                        // shown.
                        Log.main.warning("search failed: %s", e);
                    }
                });
    }

    /**
     * Opens a section result's section, or an article in a section of its own.
     */
    void open(FeedItem item) {
        Bundle extras = new Bundle();
        // Both kinds of result are opened with extras marking search as where the navigation came
        // from.
        extras.putString("source", UsageEvent$SectionNavFrom.search.toString());
        if (item.isSection()) {
            SocialHelper.openSection(new Section(item.section), getActivity(), extras);
        } else {
            // An article gets a section built around it, added to the user's sections before the
            // preview opens it.
            Section section = new Section(item);
            FlipboardManager.instance.user.addSection(section);
            TOCSectionPreview.openItem(getActivity(), section, item, extras);
        }
    }
}
