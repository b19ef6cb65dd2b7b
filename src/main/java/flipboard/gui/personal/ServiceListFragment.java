/*
 * Shows one page of a service's section list inside a content drawer and lets the user open
 * entries or sign out. newInstance packs the service id, page key and title into arguments, and
 * onCreateView reads them back. onCreateView then builds the action bar menu from the user's web
 * links plus a logout item, and requests the page from Flap; the callback fills the drawer on the
 * UI thread. Feed clicks open a section and folder clicks open a nested list for the folder's page
 * key. The logout item goes through signOut, which picks one of three confirm-dialog listeners.
 */
package flipboard.gui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import flipboard.activities.FlipboardActivity;
import flipboard.activities.FlipboardFragment;
import flipboard.activities.SectionTabletActivity;
import flipboard.app.R;
import flipboard.gui.ContentDrawerView;
import flipboard.gui.EditableListView;
import flipboard.gui.FLTextIntf;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.actionbar.FLActionBarMenu;
import flipboard.gui.dialog.FLAlertDialogFragment;
import flipboard.model.ConfigService;
import flipboard.model.ContentDrawerListItem;
import flipboard.model.SectionListItem;
import flipboard.model.SectionListResult;
import flipboard.model.UserService;
import flipboard.service.Account;
import flipboard.service.Flap;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.User;
import flipboard.toolbox.Format;
import flipboard.util.ActivityUtil;
import flipboard.util.FlipboardUtil;

import java.util.List;

public class ServiceListFragment extends FlipboardFragment implements AdapterView.OnItemClickListener {

    /**
     * Shared by every instance and every feed click, and filled once in the static block with
     * source "toc". Sections opened from this list report that value as their discovery source.
     */
    private static final Bundle tocSourceExtras = new Bundle();

    static {
        tocSourceExtras.putString("source", "toc");
    }

    // Set by ServiceListFragment$$ViewInjector
    FLActionBar actionBar;
    /**
     * Both views are bound by injection at the start of onCreateView and must not be used before
     * it.
     */
    EditableListView serviceList;

    /**
     * Read from the arguments in onCreateView. The sign-out dialog listeners read it again at
     * click time to know which service to leave.
     */
    String serviceId;
    /**
     * True only for the googlereader service while the app config disables Google Reader. It
     * switches both the logout menu label and the confirm dialog texts.
     */
    private boolean googleReaderDisabled;

    /**
     * Everything onCreateView needs travels in the arguments bundle. A null title makes
     * onCreateView fall back to the service's config name.
     */
    public static ServiceListFragment newInstance(String serviceId, String pageKey, String title) {
        Bundle args = new Bundle();
        args.putString("service_id", serviceId);
        args.putString("pageKey", pageKey);
        args.putString("title", title);

        ServiceListFragment fragment = new ServiceListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root must be a ContentDrawerView, because the list callback uses its adapter, page
        // key and error view. Injection has to run before actionBar is touched.
        final ContentDrawerView view = (ContentDrawerView) View.inflate(getActivity(), R.layout.wrapper_section_toc, null);
        ButterKnife.inject(this, view);
        actionBar.setHomeButton(true);

        Bundle args = getArguments();
        serviceId = args.getString("service_id");
        final ConfigService service = FlipboardManager.instance.getConfigService(serviceId);
        serviceList.setOnItemClickListener(this);
        final String title = args.getString("title");
        // When no title was passed, the manager must know serviceId, since the name comes from its
        // config service.
        String displayTitle = title == null ? service.getName() : title;
        ((FLTextIntf) actionBar.findViewById(R.id.action_bar_title)).setText(displayTitle);
        // For example, serviceId "googlereader" with GoogleReaderDisabled set gives true. Any
        // other id gives false, whatever the config says.
        googleReaderDisabled = serviceId.equals("googlereader") && FlipboardManager.instance.getAppConfig().GoogleReaderDisabled;

        FlipboardActivity activity = (FlipboardActivity) getActivity();
        FLActionBarMenu menu = new FLActionBarMenu(activity);
        // Add webpage link menu items
        for (UserService.WebLink link : FlipboardManager.instance.user.getWebLinks(serviceId)) {
            // Adds one menu item per web link, in the order getWebLinks returns them. Each item
            // opens its link's URL when clicked.
            menu.addItem(link.title).clickListener = new WebLinkMenuClick(this, activity, link);
        }
        // Add logout menu item
        menu.addItem(googleReaderDisabled ? R.string.accounts_settings_logout_of_reader : R.string.action_logout).clickListener = new LogoutMenuClick(this);
        actionBar.setMenu(menu);

        String pageKey = args.getString("pageKey");
        User user = FlipboardManager.instance.user;
        // The request is asynchronous: the view is returned before any item arrives. The callbacks
        // capture that view so they can fill it or flag an error later.
        FlipboardManager.instance.getFlap().requestSectionList(user, service, pageKey, new Flap.SectionListObserver() {
            @Override
            public void notifySuccess(Object value) {
                SectionListResult result = (SectionListResult) value;
                List<ContentDrawerListItem> serviceItems = result.getItems();
                // An empty or missing item list is handled like a failed request, so the drawer
                // never stays blank without an error.
                if (serviceItems == null || serviceItems.isEmpty()) {
                    // If we didn't get any items back, show an error.
                    view.showError();
                    return;
                }

                // Only the Flipboard service gets the user's Flipboard account added above its
                // items. Every other service passes null and skips that step.
                if (service.id.equals("flipboard")) {
                    publishItems(serviceItems, result.pageKey, FlipboardManager.instance.user.getAccount("flipboard"));
                } else {
                    publishItems(serviceItems, result.pageKey, null);
                }
            }

            @Override
            public void notifyFailure(String errorMessage) {
                view.showError();
            }

            // Moves the adapter updates onto the UI thread, where Android view changes belong. The
            // account goes in first, then the page key, then the items in list order.
            private void publishItems(final List<ContentDrawerListItem> serviceItems, final String pageKey, final Account account) {
                FlipboardManager.instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (account != null) {
                            view.adapter.addAccount(account);
                        }
                        view.setPageKey(pageKey);
                        for (ContentDrawerListItem item : serviceItems) {
                            view.adapter.addItem(item);
                        }
                    }
                });
            }
        });
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used unchanged, so every row must be a SectionListItem; the cast fails
        // for any other item type.
        ContentDrawerListItem item = (ContentDrawerListItem) serviceList.getItemAtPosition(position);
        SectionListItem sectionListItem = (SectionListItem) item;
        // Feeds reuse the user's existing section for the remote id, or else create and add one.
        // Repeated taps therefore reuse that section.
        if (sectionListItem.type.equals("feed")) {
            Section section = FlipboardManager.instance.user.getSection(sectionListItem.remoteid.toString());
            if (section == null) {
                section = Section.fromItem(item);
                FlipboardManager.instance.user.addSection(section);
            }
            Intent intent = new Intent(getActivity(), SectionTabletActivity.class);
            intent.putExtra("extra_content_discovery_from_source", tocSourceExtras);
            intent.putExtra("sid", section.meta.remoteid);
            startActivity(intent);
        } else if (sectionListItem.type.equals("folder") && sectionListItem.pageKey != null) {
            ConfigService service = FlipboardManager.instance.getConfigService(sectionListItem.service);
            ActivityUtil.openServiceList(getActivity(), service, sectionListItem.pageKey, sectionListItem.getTitle());
        }
    }

    /**
     * Nothing is signed out here; the dialog's positive button does that through the chosen
     * listener. When the manager disables sign-out, no dialog appears at all.
     */
    public void signOut() {
        if (FlipboardManager.instance.isSignOutDisabled()) {
            return;
        }
        String serviceName = FlipboardManager.instance.getConfigService(serviceId).getName();
        FlipboardActivity activity = (FlipboardActivity) getActivity();
        FLAlertDialogFragment alert = new FLAlertDialogFragment();
        alert.setTitleId(R.string.sign_out_confirm_title);
        // There are three cases. With Google Reader disabled, the Reader texts and listener are
        // used. Flipboard gets a fixed warning body, and any other service has its name formatted
        // into the title and body.
        if (googleReaderDisabled) {
            // This replaces the title set by setTitleId just above.
            alert.title = activity.getString(R.string.sign_out_confirm_title_greader);
            alert.message = activity.getString(R.string.sign_out_confirm_body_greader);
            alert.setPositiveButtonTextId(R.string.accounts_settings_logout_of_reader);
            alert.listener = new GoogleReaderSignoutDialogClickAdapter(this);
        } else {
            alert.title = Format.format(activity.getString(R.string.flipboard_sign_out_confirm_title), serviceName);
            alert.setPositiveButtonTextId(R.string.action_logout);
            // The Flipboard listener also receives the activity, which it finishes before signing
            // out.
            if (serviceId != null && serviceId.equals("flipboard")) {
                alert.setMessageId(R.string.flipboard_sign_out_warning_body);
                alert.listener = new FlipboardSignoutDialogClickAdapter(this, activity);
            } else {
                alert.message = Format.format(activity.getString(R.string.sign_out_confirm_body), serviceName);
                alert.listener = new DefaultSignoutDialogClickAdapter(this);
            }
        }
        // The tag "sign_out" names the dialog in the activity's support fragment manager.
        alert.show(activity.getSupportFragmentManager(), "sign_out");
    }

    /**
     * A click opens the link's URL in the given activity and returns true, so the click counts as
     * handled.
     */
    private static class WebLinkMenuClick implements MenuItem.OnMenuItemClickListener {
        final ServiceListFragment fragment;
        final FlipboardActivity activity;
        final UserService.WebLink link;

        private WebLinkMenuClick(ServiceListFragment serviceListFragment, FlipboardActivity activity, UserService.WebLink link) {
            super();
            fragment = serviceListFragment;
            this.activity = activity;
            this.link = link;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            FlipboardUtil.openUrl(activity, link.url, null);
            return true;
        }
    }

    /**
     * Routes the logout menu item to signOut on the owning fragment and returns true to mark the
     * click handled.
     */
    private static class LogoutMenuClick implements MenuItem.OnMenuItemClickListener {
        final ServiceListFragment fragment;

        private LogoutMenuClick(ServiceListFragment serviceListFragment) {
            super();
            fragment = serviceListFragment;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            fragment.signOut();
            return true;
        }
    }
}
