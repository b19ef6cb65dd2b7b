package flipboard.gui.discovery;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import flipboard.activities.FlipboardFragment;
import flipboard.app.R;
import flipboard.model.SearchResultItem;
import flipboard.service.FlapClient;
import flipboard.util.Log;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The search tab: the sections and articles the server finds for the words typed, by title.
 */
public class DiscoveryFragment extends FlipboardFragment {
    ArrayAdapter<String> results;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.discovery_fragment, container, false);
        results = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        ((ListView) view.findViewById(R.id.discovery_results)).setAdapter(results);
        final EditText search = (EditText) view.findViewById(R.id.discovery_search);
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                search(search.getText().toString());
                return true;
            }
        });
        return view;
    }

    void search(String query) {
        FlapClient.searchItems(query).toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<List<SearchResultItem>>() {
                    @Override
                    public void onNext(List<SearchResultItem> found) {
                        results.clear();
                        for (SearchResultItem item : found) {
                            results.add(item.title);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.main.warning("search failed: %s", e);
                    }
                });
    }
}
