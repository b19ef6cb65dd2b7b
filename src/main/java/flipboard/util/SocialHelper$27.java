/*
 * Opens the author's section when the "view author" row is tapped. The popover is closed first, if
 * there is one. A new Section is then built from the author link and opened with a "source" of
 * "profile".
 */
package flipboard.util;

import android.content.DialogInterface;
import android.os.Bundle;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.FLPopoverWindow;
import flipboard.model.FeedSectionLink;
import flipboard.service.Section;

/**
 * "View author": closes the options popover and opens the author's section.
 */
final class SocialHelper$27 implements DialogInterface.OnClickListener {
    final FLPopoverWindow popoverWindow;
    final Section section;
    final FeedSectionLink authorLink;
    final FlipboardActivity activity;

    SocialHelper$27(FLPopoverWindow popoverWindow, Section section, FeedSectionLink feedSectionLink, FlipboardActivity flipboardActivity) {
        this.popoverWindow = popoverWindow;
        this.section = section;
        this.authorLink = feedSectionLink;
        this.activity = flipboardActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The popover is optional. When it is null, nothing is dismissed and the section still
        // opens.
        if (this.popoverWindow != null) {
            this.popoverWindow.dismiss();
        }
        Bundle extras = new Bundle();
        extras.putString("source", "profile");
        // The section is built fresh from the author link; it is not looked up among the user's
        // sections. The extras bundle, which holds only the source, goes along with it.
        SocialHelper.openSection(new Section(this.authorLink), this.activity, extras);
    }
}
