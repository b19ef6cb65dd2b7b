package flipboard.activities;

import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import flipboard.service.Account;
import flipboard.service.FlipboardManager;

import java.util.Map;

/**
 * Shows the page of the intent's data URL inside the app. The session cookies of the user's
 * accounts are set for that URL first, so a content service's page opens signed in.
 */
public class WebViewActivity extends FlipboardActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getDataString();
        CookieManager cookies = CookieManager.getInstance();
        for (Account account : FlipboardManager.instance.user.getAccounts()) {
            if (account.userService.cookies != null) {
                for (Map.Entry<String, String> cookie : account.userService.cookies.entrySet()) {
                    cookies.setCookie(url, cookie.getKey() + "=" + cookie.getValue());
                }
            }
        }
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(url);
    }
}
