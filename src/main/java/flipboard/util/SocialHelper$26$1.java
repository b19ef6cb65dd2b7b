/*
 * Runs after an item is saved to the user's read-later service; SocialHelper.saveForLater creates
 * the SocialHelper$26 callback that holds the item, the service and the activity. It submits a
 * read_later usage event with the item's id, section, URL, partner id and type, plus the service
 * id. It then shows a toast naming the service.
 */
package flipboard.util;

import flipboard.app.R;
import flipboard.toolbox.Format;
import flipboard.toolbox.usage.UsageEvent;
import flipboard.toolbox.usage.UsageEvent$CommonEventData;
import flipboard.toolbox.usage.UsageEvent$EventAction;
import flipboard.toolbox.usage.UsageEvent$EventCategory;

class SocialHelper$26$1 implements Runnable {
    final SocialHelper$26 observer;

    SocialHelper$26$1(SocialHelper$26 observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        new UsageEvent(UsageEvent$EventAction.read_later, UsageEvent$EventCategory.general)
                .set(UsageEvent$CommonEventData.item_id, this.observer.item.id)
                .set(UsageEvent$CommonEventData.section_id, this.observer.item.sectionID)
                .set(UsageEvent$CommonEventData.url, this.observer.item.sourceURL)
                .set(UsageEvent$CommonEventData.item_partner_id, this.observer.item.partnerID)
                .set(UsageEvent$CommonEventData.item_type, this.observer.item.type)
                .set(UsageEvent$CommonEventData.type, this.observer.service.id)
                .submit();
        // serviceName was resolved once in saveForLater from the config service and stored on the
        // observer, so it is not looked up again here.
        String message = Format.format(this.observer.activity.getString(R.string.read_later_saved), this.observer.serviceName);
        this.observer.activity.getToast().show(0, message);
    }
}
