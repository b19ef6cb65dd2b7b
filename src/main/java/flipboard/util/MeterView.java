package flipboard.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import flipboard.app.R;
import flipboard.service.FlipboardManager;
import flipboard.toolbox.Format;
import flipboard.toolbox.usage.UsageEvent;
import flipboard.toolbox.usage.UsageEvent$CommonEventData;
import flipboard.toolbox.usage.UsageEvent$EventAction;
import flipboard.toolbox.usage.UsageEvent$EventCategory;

/**
 * The metering card of a paywalled service: its buttons call the hosting FeedActivity's
 * onSignInServiceClicked / onSubscribeServiceClicked with this view as their tag, and its logo
 * calls onMeteringLogoClicked with the service id as tag.
 */
public class MeterView extends LinearLayout {
    private final String service;
    private final String viewType;
    /** How the user left the card; null while they have not. */
    public MeteringHelper$ExitPath exitPath;

    public MeterView(Context context, String service, String viewType) {
        super(context);
        this.service = service;
        this.viewType = viewType;
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.meter_view, this, true);
        String name = FlipboardManager.instance.getConfigService(service).getName();
        name = name != null ? name : service;
        TextView logo = (TextView) findViewById(R.id.meter_logo);
        logo.setText(name);
        logo.setTag(service);
        ((TextView) findViewById(R.id.meter_message)).setText(Format.format(context.getString(R.string.meter_wall_message), name));
        findViewById(R.id.meter_sign_in).setTag(this);
        findViewById(R.id.meter_subscribe).setTag(this);
    }

    public String getService() {
        return service;
    }

    /**
     * The kind of card, reported as where a sign-in came from.
     */
    public String getViewType() {
        return viewType;
    }

    /**
     * Keeps the exit path and reports it in a usage event.
     */
    public void setExitPath(MeteringHelper$ExitPath exitPath) {
        this.exitPath = exitPath;
        new UsageEvent(UsageEvent$EventAction.exit, UsageEvent$EventCategory.item)
                .set(UsageEvent$CommonEventData.partner_id, service)
                .set(UsageEvent$CommonEventData.nav_from, viewType)
                .set(UsageEvent$CommonEventData.method, exitPath.name())
                .submit();
    }
}
