/*
 * Pins what each backpressure wrapper does with a source of five values when a TestSubscriber
 * requests fewer. Drop delivers what was requested and discards the rest, and latest keeps only
 * the newest value until more is requested. Error fails the stream, and buffer either holds
 * everything or fails once its capacity is passed.
 */
package dl;

import io.reactivex.Observable;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.subscribers.TestSubscriber;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ObservableToFlowableTest {

    private static ObservableAsFlowable source() {
        return new ObservableAsFlowable(Observable.range(1, 5));
    }

    @Test
    public void strategiesShapeWhatASlowSubscriberGets() {
        TestSubscriber<Object> drop = new BackpressureDropFlowable(source()).test(2);
        drop.assertValues(1, 2).assertComplete();

        TestSubscriber<Object> latest = new BackpressureLatestFlowable(source()).test(1);
        latest.assertValues(1).assertNotComplete();
        latest.requestMore(1);
        latest.assertValues(1, 5).assertComplete();

        new BackpressureErrorFlowable(source()).test(2).assertValues(1, 2).assertError(MissingBackpressureException.class);
    }

    @Test
    public void bufferKeepsEverythingOrFailsWhenFull() {
        // With capacity 2 and unbounded true, all five values are kept; with false, the overflow
        // action runs exactly once and the stream fails.
        TestSubscriber<Object> unbounded = new BackpressureBufferFlowable(source(), 2, true, false, () -> { }).test(1);
        unbounded.assertValues(1);
        unbounded.requestMore(10);
        unbounded.assertValues(1, 2, 3, 4, 5).assertComplete();

        AtomicInteger overflows = new AtomicInteger();
        new BackpressureBufferFlowable(source(), 2, false, false, overflows::incrementAndGet).test(1)
                .assertValues(1).assertError(MissingBackpressureException.class);
        assertEquals(1, overflows.get());
    }
}
