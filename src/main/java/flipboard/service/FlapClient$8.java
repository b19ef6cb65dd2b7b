/*
 * Turns a section-shortening response into a pair of share URL and permalink, or into an error
 * when the server reports failure.
 */
package flipboard.service;

import android.util.Pair;

import flipboard.model.flapresponse.ShortenSectionResponse;

import rx.functions.Func1;

final class FlapClient$8 implements Func1 {
    @Override public final Object call(Object o) {
        ShortenSectionResponse shortenSectionResponse = (ShortenSectionResponse) o;
        if (shortenSectionResponse.success) {
            String url = FlipboardManager.toShareUrl(shortenSectionResponse.result);
            String permalink = shortenSectionResponse.getPermalink();
            return Pair.create(url, permalink);
        } else {
            // Throwing inside map makes the stream signal onError with the server's message, which
            // is what triggers the failure dialog in FlapClient$7.
            throw new RuntimeException(shortenSectionResponse.errormessage);
        }
    }
}
