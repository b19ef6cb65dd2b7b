/*
 * Binds the views of a ServiceListFragment layout to its fields. inject looks up the action bar
 * and the list by id through the ButterKnife finder, and each lookup is required. reset clears
 * both fields so the fragment keeps no views.
 */
package flipboard.gui.personal;

import android.view.View;

import butterknife.ButterKnife;

import flipboard.app.R;
import flipboard.gui.EditableListView;
import flipboard.gui.actionbar.FLActionBar;

public class ServiceListFragment$$ViewInjector<T extends ServiceListFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.actionBar = (FLActionBar) finder.findRequiredView(source, R.id.service_list_action_bar, "field 'actionBar'");
        target.serviceList = (EditableListView) finder.findRequiredView(source, R.id.service_list, "field 'serviceList'");
    }

    @Override
    public void reset(T target) {
        target.actionBar = null;
        target.serviceList = null;
    }
}
