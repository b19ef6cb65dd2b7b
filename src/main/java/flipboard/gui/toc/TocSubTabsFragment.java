package flipboard.gui.toc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import flipboard.activities.FlipboardFragment;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

/**
 * The following tab: the sections the user has, by title (by id while a title is unknown).
 */
public class TocSubTabsFragment extends FlipboardFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ArrayAdapter<String> titles = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        for (Section section : FlipboardManager.instance.user.getSections()) {
            titles.add(section.getTitle() != null ? section.getTitle() : section.meta.remoteid);
        }
        ListView view = new ListView(getActivity());
        view.setAdapter(titles);
        return view;
    }
}
