package flipboard.gui.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import flipboard.app.R;
import flipboard.toolbox.Format;

import java.util.List;

/**
 * Lets the user pick the app that shares an item's link. Its arguments are the item's reference
 * bundle (SocialHelper.buildReferenceBundle): the chosen app gets a SEND intent with the title as
 * subject and the title and link as text.
 */
public class ShareDialogFragment extends FLDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Intent shareIntent = buildShareIntent(getArguments());
        PackageManager packageManager = getActivity().getPackageManager();
        final List<ResolveInfo> targets = packageManager.queryIntentActivities(shareIntent, 0);
        CharSequence[] labels = new CharSequence[targets.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = targets.get(i).loadLabel(packageManager);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(R.string.share);
        if (labels.length == 0) {
            builder.setMessage(R.string.share_no_app);
        } else {
            builder.setItems(labels, (dialog, which) -> {
                ResolveInfo target = targets.get(which);
                shareIntent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
                startActivity(shareIntent);
            });
        }
        return builder.setNegativeButton(R.string.cancel, null).create();
    }

    /**
     * A plain-text SEND intent for the reference: "title link", or whichever of the two there is.
     */
    static Intent buildShareIntent(Bundle reference) {
        String title = reference.getString("flipboard.extra.reference.title");
        String link = reference.getString("flipboard.extra.reference.link");
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (title != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        String text;
        if (title != null && link != null) {
            text = Format.format("%s %s", title, link);
        } else {
            text = title != null ? title : link;
        }
        intent.putExtra(Intent.EXTRA_TEXT, text != null ? text : "");
        return intent;
    }
}
