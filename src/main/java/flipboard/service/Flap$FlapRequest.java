/*
 * Sends one call to the server, either on the calling thread through execute, or on
 * Flap.httpExecutor through enqueue, which runs execute and reports to a Flap$TypedResultObserver.
 * execute first lets FlapClient$1 fill a facade that replaces {name} placeholders in the path and
 * builds a query string. It then adds the caller's params as form fields for POST, or as query
 * parameters for GET, and decodes the result field of the JSON envelope with Gson. cancel sets a
 * volatile flag and aborts the current OkHttp call, and the flag is checked before each
 * notification.
 */
package flipboard.service;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import flipboard.io.NetworkManager;
import flipboard.toolbox.HttpUtil;

import java.io.IOException;
import java.lang.reflect.Type;

import retrofit.RequestInterceptor;

/**
 * A request of the legacy server API. It carries the same standard parameters as FlapClient's
 * routes (FlapClient$1), runs on Flap.httpExecutor and reads the {success, result, errormessage}
 * envelope. A cancelled request tells its observer nothing.
 */
public class Flap$FlapRequest {
    private static final Gson gson = new Gson();

    final Flap flap;
    /**
     * Volatile because cancel runs on the caller's thread while execute and the notifications run
     * on an executor thread.
     */
    private volatile boolean cancelled;
    private volatile Call call;

    /**
     * user is the signed-in user, whose uid FlapClient$1 adds to the request.
     */
    Flap$FlapRequest(Flap flap, User user) {
        this.flap = flap;
    }

    public void cancel() {
        cancelled = true;
        // Copied into a local because execute may set call concurrently; a cancel before execute
        // assigns it relies on the flag alone.
        Call running = call;
        if (running != null) {
            running.cancel();
        }
    }

    /**
     * Sends the request in the background; the result is read as resultType.
     * params are name/value pairs; null values are left out.
     */
    final void enqueue(final String path, final boolean post, final Type resultType, final Flap$TypedResultObserver observer, final String... params) {
        Flap.httpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Object result;
                try {
                    result = execute(path, post, resultType, params);
                } catch (IOException e) {
                    // HTTP errors, unsuccessful envelopes and unreadable bodies all arrive here as
                    // IOException and are reported with its message.
                    if (!cancelled && observer != null) {
                        observer.notifyFailure(e.getMessage());
                    }
                    return;
                }
                if (!cancelled && observer != null) {
                    observer.notifySuccess(result);
                }
            }
        });
    }

    /**
     * Keeps null, so addEncodedQueryParam can drop parameters that have no value.
     */
    private static String encode(String value) {
        return value == null ? null : HttpUtil.urlEncode(value);
    }

    /**
     * Sends the request on the calling thread and returns the result; a failed call or an
     * unsuccessful answer throws with the server's message.
     */
    final Object execute(String path, boolean post, Type resultType, String... params) throws IOException {
        // A request cancelled before it starts never reaches the network.
        if (cancelled) {
            throw new IOException("cancelled");
        }
        final StringBuilder pathBuilder = new StringBuilder(path);
        final StringBuilder query = new StringBuilder();
        RequestInterceptor.RequestFacade facade = new RequestInterceptor.RequestFacade() {
            @Override
            public void addHeader(String name, String value) {
            }

            @Override
            public void addPathParam(String name, String value) {
                addEncodedPathParam(name, encode(value));
            }

            @Override
            public void addEncodedPathParam(String name, String value) {
                // Only the first {name} is replaced, and unknown placeholders are ignored; the +2
                // covers the braces, so uid in /read/{uid} replaces 5 characters.
                int at = pathBuilder.indexOf("{" + name + "}");
                if (at >= 0) {
                    pathBuilder.replace(at, at + name.length() + 2, value);
                }
            }

            @Override
            public void addQueryParam(String name, String value) {
                addEncodedQueryParam(encode(name), encode(value));
            }

            @Override
            public void addEncodedQueryParam(String name, String value) {
                // The first parameter opens with ? and later ones join with &, so a=1 then b=2
                // gives ?a=1&b=2.
                if (value != null) {
                    query.append(query.length() == 0 ? '?' : '&').append(name).append('=').append(value);
                }
            }
        };
        // Standard parameters go in before the caller's, so on GET they lead the query, and on
        // POST they still travel in the URL.
        new FlapClient$1().intercept(facade);
        Request.Builder request = new Request.Builder();
        if (post) {
            FormEncodingBuilder form = new FormEncodingBuilder();
            // params must alternate name and value; a pair with a null value is skipped rather
            // than sent empty.
            for (int i = 0; i < params.length; i += 2) {
                if (params[i + 1] != null) {
                    form.add(params[i], params[i + 1]);
                }
            }
            request.post(form.build());
        } else {
            for (int i = 0; i < params.length; i += 2) {
                facade.addQueryParam(params[i], params[i + 1]);
            }
        }
        String baseUrl = FlipboardManager.instance.getServerBaseUrl();
        call = NetworkManager.instance.okHttpClient.newCall(request.url(baseUrl + pathBuilder + query).build());
        Response response = call.execute();
        String body = response.body().string();
        // The body has already been read, so an error status still consumes it before throwing.
        if (!response.isSuccessful()) {
            throw new IOException(response.code() + " " + response.message());
        }
        try {
            JsonObject envelope = new JsonParser().parse(body).getAsJsonObject();
            JsonElement success = envelope.get("success");
            // A missing or false success fails with errormessage, and a JSON null message becomes
            // a null message.
            if (success == null || !success.getAsBoolean()) {
                JsonElement message = envelope.get("errormessage");
                throw new IOException(message == null || message.isJsonNull() ? null : message.getAsString());
            }
            // Only result is decoded, so {"success":true,"result":{...}} with resultType
            // UserService yields a UserService.
            return gson.fromJson(envelope.get("result"), resultType);
        } catch (JsonParseException | IllegalStateException e) {
            // Malformed JSON or a body that is not an object becomes an IOException naming the
            // path, so callers see one failure type.
            throw new IOException("bad answer from " + path, e);
        }
    }
}
