package flipboard.activities;

import android.os.Bundle;

import flipboard.service.RemoteWatchedFile;

/**
 * Opens the authorize links (scheme "flipboard", host "authorize") in FlipboardAuthenticatorFragment
 * when authorization code capture is enabled; otherwise it closes. It decides once config.json has
 * loaded (or failed to), as a link may be the first thing the app opens.
 */
public class FlipboardAuthenticatorActivity extends FlipboardActivity {
    private RemoteWatchedFile configFile;
    private boolean restored;
    private boolean decided;
    private final RemoteWatchedFile.Observer configObserver = new RemoteWatchedFile.Observer() {
        @Override
        public void onWatchedFileLoaded(String name, byte[] data, boolean fresh) {
            decide();
        }

        @Override
        public void onWatchedFileError(String name) {
            decide();
        }

        @Override
        public void onWatchedFileMissing(String name) {
            decide();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restored = savedInstanceState != null;
        // The manager's own observer of config.json joins first, so the config is set before ours hears.
        flipboardManager.getConfig();
        configFile = flipboardManager.getWatchedFile("config.json", configObserver);
    }

    /** Called on any thread, at times twice: the first call decides, on the UI thread. */
    private void decide() {
        flipboardManager.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (decided) {
                    return;
                }
                decided = true;
                configFile.removeObserver(configObserver);
                if (!FlipboardAuthenticatorFragment.isAuthorizationCodeCaptureEnabled()) {
                    finish();
                } else if (!restored) {
                    getSupportFragmentManager().beginTransaction().add(android.R.id.content, FlipboardAuthenticatorFragment.newInstance(getIntent().getData())).commit();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        decided = true;
        configFile.removeObserver(configObserver);
        super.onDestroy();
    }
}
