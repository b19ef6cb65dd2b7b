/*
 * Fills a list with the user's services from a userInfo request and marks the tapped one as the
 * read-later account. services and adapter grow in step in onNext, so a row's position indexes its
 * UserService. The request runs on the io scheduler and delivers on the main thread, where the
 * adapter and list may be touched.
 */
package flipboard.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import flipboard.app.R;
import flipboard.model.UserInfo;
import flipboard.model.UserService;
import flipboard.service.Account;
import flipboard.service.FlapClient;
import flipboard.service.User;
import flipboard.util.ObserverAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Picks the read-later service among the services the server holds accounts of for the user. The
 * one chosen is linked as the read-later account and the screen's result is RESULT_OK; with
 * "finishOnSuccessfulLogin" the screen then closes.
 */
public class ReadLaterActivity extends FlipboardActivity {
    /**
     * Kept parallel to the adapter rows: one entry per row, in the same order.
     */
    final List<UserService> services = new ArrayList<>();
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.read_later);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = (ListView) findViewById(R.id.read_later_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is valid in services because both lists are appended together.
                choose(services.get(position));
            }
        });
        FlapClient.getNetwork().userInfo(0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverAdapter<UserInfo>() {
                    @Override
                    public void onNext(UserInfo userInfo) {
                        // An unsuccessful or empty answer adds nothing, so the list stays blank.
                        if (userInfo.success && userInfo.result != null && userInfo.result.myServices != null) {
                            for (UserService userService : userInfo.result.myServices) {
                                services.add(userService);
                                // When the config has no display name, the raw service id is shown
                                // instead.
                                String name = flipboardManager.getConfigService(userService.service).getName();
                                adapter.add(name != null ? name : userService.service);
                            }
                        }
                    }
                });
    }

    void choose(UserService userService) {
        User user = flipboardManager.user;
        Account account = user.getAccount(userService.service);
        // Reuses the user's existing account for the service; otherwise an Account is built from
        // the server's record.
        if (account == null) {
            account = new Account(userService);
        }
        account.meta.isReadLaterService = true;
        user.saveAccount(account);
        setResult(RESULT_OK);
        // Without the extra the screen stays open after saving, with RESULT_OK already set.
        if (getIntent().getBooleanExtra("finishOnSuccessfulLogin", false)) {
            finish();
        }
    }
}
