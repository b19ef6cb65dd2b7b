/*
 * Looks up the required inbox RecyclerView in the fragment's view and stores it in
 * conversationList. reset nulls the field so the fragment releases the list once its view is
 * destroyed.
 */
package flipboard.flipchat;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import flipboard.app.R;

public class InboxFragment$$ViewInjector<T extends InboxFragment> implements Injector<T> {
  @Override public void inject(Finder finder, T target, Object source) {
    target.conversationList = (RecyclerView) finder.findRequiredView(source, R.id.inbox_conversations, "field 'conversationsList'");
  }

  @Override public void reset(T target) {
    target.conversationList = null;
  }
}
