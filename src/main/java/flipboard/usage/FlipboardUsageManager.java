/*
 * Fills in the hooks of the UsageManager base. Events are written with Gson, and the cached event
 * stream is read back with a lenient reader. Identity values come from FlipboardManager, and the
 * network check comes from NetworkManager. The session id is fixed for the life of the instance,
 * while the other values are read again on each call.
 */
package flipboard.usage;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import flipboard.io.NetworkManager;
import flipboard.service.FlipboardManager;
import flipboard.service.User;
import flipboard.toolbox.usage.UsageEvent;
import flipboard.toolbox.usage.UsageEvent$CommonEventData;
import flipboard.toolbox.usage.UsageEvent$EventAction;
import flipboard.toolbox.usage.UsageEvent$EventCategory;
import flipboard.toolbox.usage.UsageEvent$ProductType;
import flipboard.toolbox.usage.UsageManager;
import flipboard.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * The app's usage manager: events are written as JSON and posted to the server's usage route
 * (server_baseurl + "/v1/usage"), filled with this device, session and user.
 */
public class FlipboardUsageManager extends UsageManager {
    private final Gson gson = new Gson();
    /**
     * Made once when the manager is built, then returned unchanged by getSessionId.
     */
    private final String sessionId = UUID.randomUUID().toString();

    public FlipboardUsageManager(Context context) {
        // The base class gets the app's shared OkHttp client.
        super(context, NetworkManager.instance.okHttpClient);
    }

    /**
     * Submits a diagnostic event: action, with detail as its type.
     */
    public static void logEvent(UsageEvent$EventAction action, String detail) {
        // detail goes under the common type key, in the general category.
        new UsageEvent(action, UsageEvent$EventCategory.general).set(UsageEvent$CommonEventData.type, detail).submit();
    }

    @Override
    public UsageEvent$ProductType getProductType() {
        return UsageEvent$ProductType.app;
    }

    @Override
    public String serialize(Object o) {
        return gson.toJson(o);
    }

    @Override
    public void serialize(Object o, OutputStream outputStream) {
        try {
            // The writer is flushed but not closed, so the caller's stream stays open; without the
            // flush the buffered characters would never reach it.
            Writer writer = new OutputStreamWriter(outputStream, StandardCharsets.UTF_8);
            gson.toJson(o, writer);
            writer.flush();
        } catch (IOException e) {
            Log.main.warning("cannot write usage: %s", e);
        }
    }

    /**
     * Reads the cache: JSON objects written back to back, with a newline after each batch.
     */
    @Override
    public List<HashMap> readValues(InputStream inputStream) {
        List<HashMap> values = new ArrayList<>();
        JsonReader reader = new JsonReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        // Lenient mode lets the reader accept several top-level JSON values in a row, and the
        // newlines between them, which strict mode rejects.
        reader.setLenient(true);
        try {
            // The loop stops at a clean end of input. For example, {"a":1}{"b":2} followed by a
            // newline and {"c":3} gives three maps.
            while (reader.peek() != JsonToken.END_DOCUMENT) {
                values.add(gson.fromJson(reader, HashMap.class));
            }
        } catch (IOException | JsonParseException e) {
            // a torn last write: keep what was read before it
        }
        // After any IOException or parse error, the maps read before it are still returned.
        return values;
    }

    @Override
    protected boolean isNetworkAvailable() {
        return NetworkManager.instance.isConnected();
    }

    @Override
    public String getUDID() {
        return FlipboardManager.instance.udid;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public int getUserId() {
        User user = FlipboardManager.instance.user;
        try {
            // No user, a null uid or a non-numeric uid gives 0. For example, "123" gives 123 and
            // "abc" gives 0, because parseInt throws NumberFormatException on both null and
            // letters.
            return user == null ? 0 : Integer.parseInt(user.uid);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String getContentGuideEdition() {
        // Null when no content guide locale has been stored.
        return FlipboardManager.instance.sharedPreferences.getString("content_guide_locale", null);
    }

    @Override
    public String getUsageUrl() {
        // The base URL is read on each call, so a changed server applies to later uploads.
        return FlipboardManager.instance.getServerBaseUrl() + "/v1/usage";
    }
}
