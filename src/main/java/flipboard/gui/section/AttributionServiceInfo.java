/*
 * Builds a row of a small service icon and one text line, then fills both from an item's primary
 * item: the service's icon, and the author with the service name or the service name alone.
 */
package flipboard.gui.section;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.FLTextView;
import flipboard.model.ConfigService;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.toolbox.AndroidUtil;
import flipboard.toolbox.Format;

/**
 * Where an item comes from: its service's icon, and its author on that service.
 */
public class AttributionServiceInfo extends LinearLayout {
    /** Set before setItem on the social card, which shows the line larger. */
    public boolean inSocialCard;
    final FLImageView iconView;
    final FLTextView textView;

    public AttributionServiceInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The icon is a 16 dp square with 8 dp before the text; the text view keeps the default
        // wrap-content size.
        int iconSize = AndroidUtil.dpToPx(context, 16);
        iconView = new FLImageView(context, null);
        LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
        iconParams.rightMargin = AndroidUtil.dpToPx(context, 8);
        addView(iconView, iconParams);
        textView = new FLTextView(context);
        addView(textView);
    }

    public void setItem(Section section, FeedItem item) {
        FeedItem primary = item.getPrimaryItem();
        // An item with no service is shown as a flipboard item.
        ConfigService service = FlipboardManager.instance.getConfigService(primary.service != null ? primary.service : "flipboard");
        if (service.icon16URL != null) {
            iconView.setImage(service.icon16URL);
            iconView.setVisibility(VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the text moves left into the icon's place.
            iconView.setVisibility(GONE);
        }
        String serviceName = service.getName() != null ? service.getName() : service.id;
        String author = ItemDisplayUtil.getAuthorName(primary);
        // With an author, the text is the formatted author-on-service string; with none
        // (getAuthorName gives ""), only the service name, which is the id when the name is null.
        textView.setText(author.length() > 0 ? Format.format(getResources().getString(R.string.attribution_author_on_service), author, serviceName) : serviceName);
        // inSocialCard is read only here, so a later change shows only after setItem runs again.
        textView.setTextSize(inSocialCard ? 14 : 12);
    }
}
