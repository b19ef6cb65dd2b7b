package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import flipboard.app.R;
import flipboard.model.ContentDrawerListItem;
import flipboard.model.SectionListResult;
import flipboard.service.Flap;
import flipboard.service.FlipboardManager;

import java.util.List;

/**
 * A page of one service's section list: its action bar over the list of the rows in adapter.
 * When the list is scrolled to its end, the next page, named by the page key, is loaded and
 * added below.
 */
public class ContentDrawerView extends LinearLayout implements AbsListView.OnScrollListener {
    public final ContentDrawerListItemAdapter adapter;
    private String pageKey;
    private boolean loadingMore;

    public ContentDrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ContentDrawerListItemAdapter(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ListView list = (ListView) findViewById(R.id.service_list);
        list.setAdapter(adapter);
        list.setOnScrollListener(this);
    }

    /**
     * Says the list could not be loaded; may be called on any thread.
     */
    public void showError() {
        FlipboardManager.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.service_list_error).setVisibility(VISIBLE);
            }
        });
    }

    /**
     * The key of the next page of the list; null after the last page.
     */
    public void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (pageKey != null && !loadingMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadMore(adapter.getListItem(totalItemCount - 1).getService());
        }
    }

    private void loadMore(String serviceId) {
        loadingMore = true;
        FlipboardManager manager = FlipboardManager.instance;
        manager.getFlap().requestSectionList(manager.user, manager.getConfigService(serviceId), pageKey, new Flap.SectionListObserver() {
            @Override
            public void notifySuccess(Object value) {
                final SectionListResult result = (SectionListResult) value;
                FlipboardManager.instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<ContentDrawerListItem> items = result.getItems();
                        if (items != null) {
                            for (ContentDrawerListItem item : items) {
                                adapter.addItem(item);
                            }
                        }
                        pageKey = result.pageKey;
                        loadingMore = false;
                    }
                });
            }

            @Override
            public void notifyFailure(String errorMessage) {
                showError();
            }
        });
    }
}
