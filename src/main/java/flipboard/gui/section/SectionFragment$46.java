/*
 * Watches ad manager messages and reacts only to AD_RECEIVED. It posts the received ad to the UI
 * thread for insertion or placement, and ignores every other message.
 */
package flipboard.gui.section;

import flipboard.model.Ad;
import flipboard.service.FLAdManager$Message;
import flipboard.toolbox.Observer;

class SectionFragment$46 implements Observer {
    final SectionFragment fragment;

    SectionFragment$46(SectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void update(Object sender, Object messageObject, Object data) {
        FLAdManager$Message message = (FLAdManager$Message)messageObject;
        // data is cast to Ad before the switch, so every message must carry an Ad or null.
        Ad ad = (Ad)data;
        switch(message) {
            case AD_RECEIVED:
                this.fragment.manager.postOnUiThread(new SectionFragment$46$1(this, ad));
                break;
            default:
                break;
        }
    }
}
