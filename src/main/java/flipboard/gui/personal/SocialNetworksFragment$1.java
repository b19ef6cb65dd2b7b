package flipboard.gui.personal;

import flipboard.model.ContentDrawerListItem;

import java.util.List;

/**
 * Shows the rows built from a fresh services.json in place of the ones shown so far.
 */
class SocialNetworksFragment$1 implements Runnable {
    final SocialNetworksFragment fragment;
    final List<ContentDrawerListItem> items;

    SocialNetworksFragment$1(SocialNetworksFragment fragment, List<ContentDrawerListItem> items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void run() {
        fragment.adapter.setItems(items);
    }
}
