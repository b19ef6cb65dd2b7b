package flipboard.gui.section;

import flipboard.activities.FeedActivity;
import flipboard.json.JsonSerializationWrapper;
import flipboard.model.FeedItem;
import flipboard.model.FLObject;
import flipboard.service.Flap$TypedResultObserver;

/**
 * On success, the loaded item is forwarded only when the host activity is a FeedActivity, and the call is posted
 * to the UI thread.
 */
class SectionFragment$40 implements Flap$TypedResultObserver {
    final SectionFragment fragment;

    SectionFragment$40(SectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void notifySuccess(Object value) {
        FLObject object = (FLObject)value;
        if(this.fragment.getActivity() instanceof FeedActivity) {
            this.fragment.manager.postOnUiThread(new SectionFragment$40$1(this, JsonSerializationWrapper.fromJson(object.toString(), FeedItem.class)));
        }

    }

    /**
     * A failure causes no change to the UI.
     */
    @Override
    public void notifyFailure(String message) {
    }
}
