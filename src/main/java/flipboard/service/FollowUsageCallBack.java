package flipboard.service;

import flipboard.model.FlapObjectResult;
import flipboard.toolbox.usage.UsageEvent;
import flipboard.toolbox.usage.UsageEvent$CommonEventData;
import flipboard.toolbox.usage.UsageEvent$EventAction;
import flipboard.toolbox.usage.UsageEvent$EventCategory;
import flipboard.util.Log;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback of a follow request: a successful follow of count users of a service is recorded as a
 * follow usage event.
 */
public class FollowUsageCallBack implements Callback<FlapObjectResult> {
    final String service;
    final int count;
    /** Where the follow was asked for; reported with the event when set. */
    public String navFrom;

    public FollowUsageCallBack(String service, int count) {
        this.service = service;
        this.count = count;
    }

    @Override
    public void success(FlapObjectResult result, Response response) {
        if (result.success) {
            new UsageEvent(UsageEvent$EventAction.follow, UsageEvent$EventCategory.general)
                    .set(UsageEvent$CommonEventData.target_id, service)
                    .set(UsageEvent$CommonEventData.number_items, count)
                    .set(UsageEvent$CommonEventData.nav_from, navFrom)
                    .submit();
        }
    }

    @Override
    public void failure(RetrofitError error) {
        Log.main.warning("follow failed: %s", error.getMessage());
    }
}
