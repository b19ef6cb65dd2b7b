/*
 * Handles the outcome of an asynchronous usage upload. On a network failure the batch it holds is
 * appended to the on-disk cache for a later retry; on a response, the request and response body
 * sizes are added to the manager's byte counter and the body is closed.
 */
package flipboard.toolbox.usage;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;

class UsageManager$3 implements Callback {
    final UsageManager usageManager;
    final List usageEvents;

    UsageManager$3(UsageManager usageManager, List usageEvents) {
        this.usageManager = usageManager;
        this.usageEvents = usageEvents;
    }

    @Override
    public void onFailure(Request request, IOException ioException) {
        this.usageManager.addToCache(this.usageEvents);
    }

    @Override
    public void onResponse(Response response) throws IOException {
        // contentLength can be -1 when unknown; clamping to zero keeps that from lowering the
        // total.
        long bytesSent = Math.max(0, response.request().body().contentLength());
        long bytesReceived = Math.max(0, response.body().contentLength());
        this.usageManager.bytesTransferred.addAndGet(bytesSent + bytesReceived);
        // Closing the body releases the connection.
        response.body().close();
    }
}
