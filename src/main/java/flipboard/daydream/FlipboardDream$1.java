package flipboard.daydream;

import android.content.Intent;
import android.view.View;

import flipboard.gui.toc.CoverPage;

/**
 * A tap on the cover page leaves the screensaver for the app's main screen.
 */
class FlipboardDream$1 implements View.OnClickListener {
    final FlipboardDream dream;
    final CoverPage coverPage;

    FlipboardDream$1(FlipboardDream flipboardDream, CoverPage coverPage) {
        super();
        this.dream = flipboardDream;
        this.coverPage = coverPage;
    }

    @Override
    public void onClick(View view) {
        Intent intent = dream.getPackageManager().getLaunchIntentForPackage(dream.getPackageName());
        // Started from a service, so it needs a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dream.startActivity(intent);
        dream.finish();
    }
}
