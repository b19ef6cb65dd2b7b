/*
 * Unit checks of small RxJava helpers: the bus, the debounced buffer, the memoizer, the non-null
 * filter and the main-thread schedulers transformer. The timing tests sleep or poll with real
 * time, since their delivery happens on other threads or on the main looper.
 */
package flipboard.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import flipboard.toolbox.rx.Memoizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

@RunWith(RobolectricTestRunner.class)
public class RxHelpersTest {

    @Test
    public void rxBusDeliversToSubscribersAndDropsWithNone() {
        RxBus<String> bus = new RxBus<>();
        final List<String> got = new ArrayList<>();
        // Posted before any subscriber, so the bus drops it; only "hello" reaches the list.
        bus.post("lost");
        bus.subject.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                got.add(s);
            }
        });
        bus.post("hello");
        assertEquals(Collections.singletonList("hello"), got);
    }

    @Test
    public void debouncedBufferGathersABurstAfterTheQuietWindow() throws Exception {
        PublishSubject<Integer> source = PublishSubject.create();
        // Synchronized because the debounced batches arrive on a scheduler thread, not the test
        // thread.
        final List<List<Integer>> batches = Collections.synchronizedList(new ArrayList<List<Integer>>());
        DebouncedBuffer.debouncedBuffer(source, 100, TimeUnit.MILLISECONDS).subscribe(new Action1<List<Integer>>() {
            @Override
            public void call(List<Integer> batch) {
                batches.add(batch);
            }
        });
        source.onNext(1);
        source.onNext(2);
        source.onNext(3);
        // Each 600 ms pause far exceeds the 100 ms quiet window, closing the burst 1, 2, 3 as one
        // batch and then 4 as a second.
        Thread.sleep(600);
        source.onNext(4);
        Thread.sleep(600);
        assertEquals(Arrays.asList(Arrays.asList(1, 2, 3), Arrays.asList(4)), batches);
    }

    @Test
    public void memoizerCallsOncePerKeyAndAgainAfterNull() {
        final AtomicInteger calls = new AtomicInteger();
        Func1<String, String> memo = Memoizer.memoize(new Func1<String, String>() {
            @Override
            public String call(String key) {
                calls.incrementAndGet();
                // "none" yields null, which is not kept, so both "none" calls run the function:
                // one call for "a" plus two gives 3.
                return key.equals("none") ? null : key.toUpperCase();
            }
        });
        assertEquals("A", memo.call("a"));
        assertEquals("A", memo.call("a"));
        assertEquals(1, calls.get());
        memo.call("none");
        memo.call("none");
        assertEquals(3, calls.get());
    }

    @Test
    public void nonNullFiltersNulls() {
        List<Object> kept = Observable.from(Arrays.<Object>asList("a", null, 1, null)).filter(General.nonNull).toList().toBlocking().single();
        assertEquals(Arrays.<Object>asList("a", 1), kept);
    }

    @Test
    public void schedulersTransformerDeliversOnTheMainLooper() throws Exception {
        final List<Thread> threads = new ArrayList<>();
        Observable.just(1).compose(new SchedulersTransformer<Integer>()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer i) {
                threads.add(Thread.currentThread());
            }
        });
        // Delivery is posted to the main looper, so the test polls up to 100 times at 20 ms,
        // idling it each round.
        for (int i = 0; i < 100 && threads.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(!threads.isEmpty());
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));
    }
}
