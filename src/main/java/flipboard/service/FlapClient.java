/*
 * Builds the Retrofit proxy for the Flap API once, then exposes helper streams built on it for
 * search, image upload and link shortening. getNetwork lazily configures the adapter with a
 * body-fixing HTTP client, the endpoint stored in preferences, shared executors, a Gson converter
 * and the parameter interceptor, and caches the result in a static field. The helpers call
 * getNetwork, move work off the caller's thread or onto the main thread as needed, and
 * post-process responses. The two shortening helpers also attach a progress indicator to the
 * activity through ProgressTransformer.
 */
package flipboard.service;

import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import com.google.gson.Gson;

import flipboard.activities.FlipboardActivity;
import flipboard.io.NetworkManager;
import flipboard.model.FlapObjectResult;
import flipboard.model.SearchResultItem;
import flipboard.model.flapresponse.FlipusResponse;
import flipboard.model.flapresponse.ShortenURLResponse;
import flipboard.rx.ProgressTransformer;
import flipboard.util.ImageToUpload;

import java.io.File;
import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedFile;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.internal.operators.OperatorTimeout;
import rx.schedulers.Schedulers;

/**
 * A simple wrapper class for FlapNetwork. Includes various shared Flap tasks (requests, etc).
 */
public class FlapClient {

    /**
     * Cached proxy, created on the first getNetwork call and reused by every helper afterwards.
     */
    private static FlapNetwork network;

    @SuppressWarnings("unchecked")
    public static FlapNetwork getNetwork() {
        if (network == null) {
            RestAdapter.Builder builder = new RestAdapter.Builder();
            builder.setClient(new PostBodyClient(NetworkManager.instance.okHttpClient));
            // The preference is read only when the adapter is first built, so a later change to
            // server_baseurl does not affect the cached proxy.
            builder.setEndpoint(FlipboardManager.instance.sharedPreferences.getString("server_baseurl", "https://api.example"));
            // Requests run on Flap.httpExecutor; Callback-style results are delivered on
            // FlipboardManager.callbackExecutor.
            builder.setExecutors(Flap.httpExecutor, FlipboardManager.callbackExecutor);
            // Full request and response logging is switched on only when the flipster flag is set.
            if (FlipboardManager.instance.flipsterEnabled) {
                builder.setLogLevel(RestAdapter.LogLevel.FULL);
            }
            builder.setConverter(new JsonConverter());
            builder.setRequestInterceptor(new FlapClient$1());
            network = builder.build().create(FlapNetwork.class);
        }
        return network;
    }

    /**
     * okhttp 2.4 refuses a POST without a body, which Retrofit sends for the query-only POST routes.
     */
    private static class PostBodyClient extends OkClient {
        PostBodyClient(com.squareup.okhttp.OkHttpClient client) {
            super(client);
        }

        @Override
        public retrofit.client.Response execute(retrofit.client.Request request) throws java.io.IOException {
            // Several routes, for example shortenURL, are POSTs carrying only query parameters;
            // they get an empty text/plain body here. Other requests pass through unchanged.
            if (request.getBody() == null && "POST".equals(request.getMethod())) {
                request = new retrofit.client.Request(request.getMethod(), request.getUrl(), request.getHeaders(), new retrofit.mime.TypedByteArray("text/plain", new byte[0]));
            }
            return super.execute(request);
        }
    }

    private static class JsonConverter extends GsonConverter {
        protected JsonConverter() {
            super(new Gson());
        }
    }

    public static rx.Observable<SearchResultItem> searchItems(final String query) {
        // defer postpones creating the flipus request until subscription, so each subscriber
        // triggers its own request on the io scheduler.
        return rx.Observable.defer(new rx.functions.Func0<rx.Observable<FlipusResponse>>() {

            @Override
            public rx.Observable<FlipusResponse> call() {
                return FlapClient.getNetwork().flipus(query);
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).flatMap(new rx.functions.Func1<FlipusResponse, rx.Observable<SearchResultItem>>() {

            @Override
            public rx.Observable<SearchResultItem> call(FlipusResponse flipusResponse) {
                // Runs on each response before its result list is read and emitted item by item.
                flipusResponse.convertToFeedItems();
                return rx.Observable.from(flipusResponse.result);
            }
        }).flatMap(new rx.functions.Func1<SearchResultItem, rx.Observable<SearchResultItem>>() {
            @Override
            public rx.Observable<SearchResultItem> call(SearchResultItem searchResultItem) {
                // The null check guards against items without a class; only newsstand items record
                // the query that found them, and all items are passed on unchanged otherwise.
                if (searchResultItem.clasz != null && searchResultItem.clasz.equals(SearchResultItem.CLASS_NEWSTAND)) {
                    searchResultItem.initialQuery = query;
                }
                return rx.Observable.just(searchResultItem);
            }
        });
    }

    public static rx.Observable<String> uploadImage(final ImageToUpload imageToUpload) {
        // Starting from just and subscribing on io keeps file access and the upload request off
        // the caller's thread.
        return rx.Observable.just(imageToUpload).subscribeOn(rx.schedulers.Schedulers.io())
                .flatMap(new rx.functions.Func1<ImageToUpload, rx.Observable<FlapObjectResult<String>>>() {
                    @Override
                    public rx.Observable<FlapObjectResult<String>> call(ImageToUpload imageToUpload) {
                        TypedFile typedFile = new TypedFile("image/jpeg", new File(imageToUpload.getFinalFilrPath()));
                        if (imageToUpload.getProgressListener() != null) {
                            // Wrapping the file lets the listener be told of upload progress;
                            // without a listener the plain file is sent.
                            typedFile = new ProgressTypedFile(typedFile, imageToUpload.getProgressListener());
                        }
                        // Retrofit leaves out null query values, so the reserved parameter is not
                        // sent.
                        return getNetwork().uploadImage(imageToUpload.destinationwidth, imageToUpload.destinationheight, null, typedFile);
                    }
                }).map(new rx.functions.Func1<FlapObjectResult<String>, String>() {
                    @Override
                    public String call(final FlapObjectResult<String> flapObjectResult) {
                        // Only the result string from the server's response wrapper is emitted.
                        return flapObjectResult.result;
                    }
                });
    }

    public static Observable<Pair<String, String>> shortenSection2(final FlipboardActivity activity, String sectionId, String title, String imageUrl, boolean isForContributors) {
        ProgressTransformer progressTransformer = new ProgressTransformer(activity);
        // With isForContributors false the createAction parameter is null and so left out of the
        // request.
        return getNetwork()
                .shortenSection(sectionId, title, imageUrl, isForContributors ? "inviteToContribute" : null)
                .subscribeOn(Schedulers.io())
                .map(new FlapClient$8())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new FlapClient$7(activity))
                .compose(progressTransformer);
    }

    public static Observable<ShortenURLResponse> shortenUrl(final FlipboardActivity activity, final Bundle fragmentArgs, String url) {
        ProgressTransformer progressTransformer = new ProgressTransformer(activity);
        // The stream delivers the response on the main thread, with the progress indicator applied
        // through compose.
        return getNetwork()
                .shortenURL(url)
                .lift(new OperatorTimeout<ShortenURLResponse>(10, TimeUnit.SECONDS, null, Schedulers.computation()))
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only logged here; they still propagate to the subscriber.
                        Log.e("FlapClient", "Failed to shorten url", throwable);
                    }
                })
                .flatMap(new Func1<ShortenURLResponse, Observable<ShortenURLResponse>>() {
                    @Override
                    public Observable<ShortenURLResponse> call(ShortenURLResponse response) {
                        // A successful answer puts the short link in the share extras; a failed
                        // one leaves the long link there.
                        if (response.success) {
                            fragmentArgs.putString("flipboard.extra.reference.link", response.result);
                        }
                        return Observable.just(response);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(progressTransformer);
    }
}
