/*
 * Lists the social services from the watched services.json, split into accounts the user already
 * has and services they can still connect. The watched-file callback parses and filters the
 * config, and buildItems orders the rows. The resulting items are posted to a runnable on the UI
 * thread. User messages about an account being added or removed post another runnable there. Both
 * observers are registered in onCreateView and removed in onDestroyView.
 */
package flipboard.gui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import flipboard.activities.FlipboardActivity;
import flipboard.activities.FlipboardFragment;
import flipboard.activities.ServiceLoginActivity;
import flipboard.activities.ServiceSettingsActivity;
import flipboard.activities.UpdateAccountActivity;
import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.ContentDrawerListItemAdapter;
import flipboard.gui.FLToast;
import flipboard.io.NetworkManager;
import flipboard.json.JsonSerializationWrapper;
import flipboard.model.ConfigService;
import flipboard.model.ConfigServices;
import flipboard.model.ContentDrawerListItem;
import flipboard.model.ContentDrawerListItemHeader;
import flipboard.service.Account;
import flipboard.service.FlipboardManager;
import flipboard.service.RemoteWatchedFile;
import flipboard.service.User;
import flipboard.toolbox.Observer;
import flipboard.util.ActivityUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A fragment for managing a list of social network items.
 * <p/>
 * Clicking a network the user is not logged in to opens a login activity.
 * <p/>
 * If the user is logged in, clicks open a settings page for the network,
 * or the user's lists on it when the arguments turn settings off.
 * <p/>
 * A button under the list opens the editing of the user's account.
 */
public class SocialNetworksFragment extends FlipboardFragment implements AdapterView.OnItemClickListener, RemoteWatchedFile.Observer, Observer {
    /**
     * A new adapter is created with each view in onCreateView. onItemClick reads rows from it by
     * list position.
     */
    ContentDrawerListItemAdapter adapter;
    private RemoteWatchedFile remoteWatchedFile;
    /**
     * Holds the filtered services from the most recent successful load of services.json. It stays
     * null until the first load arrives.
     */
    List<ConfigService> services;

    /**
     * Only ACCOUNT_ADDED and ACCOUNT_REMOVED trigger work; every other message is ignored. The
     * cast requires that every message sent to this observer is a User.Message.
     */
    @Override
    public final void update(Object sender, Object what, Object payload) {
        User.Message message = (User.Message) what;
        if (message == User.Message.ACCOUNT_ADDED || message == User.Message.ACCOUNT_REMOVED) {
            FlipboardManager.instance.runOnUiThread(new SocialNetworksFragment$2(this));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FlipboardActivity activity = (FlipboardActivity) getActivity();
        ListView view = (ListView) View.inflate(activity, R.layout.connect_accounts, null);
        view.setDivider(null);
        view.setDividerHeight(0);
        adapter = new ContentDrawerListItemAdapter(activity);
        // A footer, so the list positions onItemClick reads stay those of adapter.
        Button editAccount = new Button(activity);
        editAccount.setText(R.string.edit_account);
        editAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), UpdateAccountActivity.class));
            }
        });
        // Added as not selectable and before setAdapter, since older Android ListView versions
        // require footers to be added before the adapter is set.
        view.addFooterView(editAccount, null, false);
        view.setAdapter(adapter);
        // Loads of this file reach onWatchedFileLoaded. This observer and the user observer below
        // are both removed in onDestroyView().
        remoteWatchedFile = FlipboardManager.instance.getWatchedFile("services.json", this);
        FlipboardManager.instance.user.addObserver(this);
        view.setOnItemClickListener(this);
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Unregisters both observers, so neither keeps calling into a fragment whose view is gone.
        remoteWatchedFile.removeObserver(this);
        FlipboardManager.instance.user.removeObserver(this);
    }

    @Override
    public final void onWatchedFileLoaded(String name, byte[] data, boolean fresh) throws IOException {
        // A null parse result becomes an IOException before anything is stored, so services and
        // the list keep their previous contents.
        ConfigServices configServices = JsonSerializationWrapper.deserialize(data, ConfigServices.class);
        if (configServices == null) {
            throw new IOException("Bad data in services.json");
        }
        // Filtering runs before building, so buildItems only sees the services the manager keeps.
        // The built items are then posted to the UI thread.
        services = FlipboardManager.filterServices(configServices.services);
        final List items = buildItems(services);
        FlipboardManager.instance.runOnUiThread(new SocialNetworksFragment$1(this, items));
    }

    /**
     * Load errors and a missing file do nothing, so the current list stays as it is.
     */
    @Override
    public final void onWatchedFileError(String name) {
    }

    @Override
    public final void onWatchedFileMissing(String name) {
    }

    /**
     * Puts connected accounts first under a "your accounts" header, then the services still
     * offering sign-in under a connect header. For example, take ids flipboard, a (with an
     * account), b (no account) and googlereader (no account), all with showSignIn. The result is
     * header, a's copy, connect header, b: googlereader is dropped and flipboard never appears.
     */
    static List<ContentDrawerListItem> buildItems(List<ConfigService> services) {
        List<ConfigService> configServices = new ArrayList(services.size());
        for (ConfigService s : services) {
            // Starts from every service offering sign-in except Flipboard. The loop below removes
            // each one the user is already connected to.
            if (s.showSignIn && !s.id.equals("flipboard")) {
                configServices.add(s);
            }
        }
        List<ContentDrawerListItem> items = new ArrayList(services.size());
        boolean userHasAccounts = false;
        User user = FlipboardManager.instance.user;
        for (ConfigService cfg : services) {
            Account account = user.getAccount(cfg.id);
            // Google Reader without an account is dropped entirely, so it can only appear as a
            // connected account.
            if (account == null && cfg.id.equals("googlereader")) {
                configServices.remove(cfg);
            } else if (!(account == null || cfg.id.equals("flipboard"))) {
                ConfigService accountService = cfg.copy();
                accountService.icon = String.valueOf(account.userService.getProfileImage());
                accountService.clipRound = true;
                accountService.description = String.valueOf(account.userService.screenname);
                // The "your accounts" header is added exactly once, just before the first
                // connected account.
                if (!userHasAccounts) {
                    items.add(new ContentDrawerListItemHeader(String.valueOf(FlipboardApplication.instance.getString(R.string.your_accounts)), null));
                    userHasAccounts = true;
                }
                items.add(accountService);
                configServices.remove(cfg);
            }
        }
        // The connect header appears only when at least one unconnected service remains.
        if (configServices.size() > 0) {
            items.add(new ContentDrawerListItemHeader(FlipboardApplication.instance.getString(R.string.connect_accounts_header), null));
            items.addAll(configServices);
        }
        return items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ConfigService service = (ConfigService) adapter.getListItem(position);
        Bundle arguments = getArguments();
        Account account = FlipboardManager.instance.user.getAccount(service.id);
        // For a service without an account, a working network is needed; without one an error
        // toast shows and nothing opens. Connected accounts skip this check.
        if (account == null) {
            if (!NetworkManager.instance.isConnected()) {
                FLToast.showError((FlipboardActivity) getActivity(), getString(R.string.network_down_msg));
                return;
            }
            Intent loginIntent = new Intent(getActivity(), ServiceLoginActivity.class);
            loginIntent.putExtra("service", service.id);
            loginIntent.putExtra("extra_content_discovery_from_source", "usageSocialLoginOriginSocialPane");
            startActivity(loginIntent);
            return;
        }
        // Settings is the default: a missing arguments bundle or a missing key both count as true.
        // Only an explicit false reaches the lists below; for example, id "abc" then opens page
        // key getMyLists?service=abc.
        if (arguments == null || arguments.getBoolean("key_social_networks_is_settings", true)) {
            Intent settingsIntent = new Intent(getActivity(), ServiceSettingsActivity.class);
            settingsIntent.putExtra("account_name", service.getName());
            settingsIntent.putExtra("account_image", account.userService.getProfileImage());
            settingsIntent.putExtra("account_username", account.userService.screenname);
            settingsIntent.putExtra("account_id", service.id);
            startActivity(settingsIntent);
            return;
        }
        ActivityUtil.openServiceList(getActivity(), service, "getMyLists?service=" + service.id, null);
    }
}
