/*
 * Adapts an Observable, which has no backpressure, to the Flowable type by passing each Subscriber
 * through RxJava's FlowableFromObservable.
 */
package dl;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.internal.operators.flowable.FlowableFromObservable;
import org.reactivestreams.Subscriber;

/**
 * Stores its Observable source directly, with no call around it as AbstractFlowableWithUpstream makes.
 */
public final class ObservableAsFlowable extends Flowable {
    private final Observable upstream;

    public ObservableAsFlowable(Observable source) {
        upstream = source;
    }

    @Override
    protected void subscribeActual(Subscriber subscriber) {
        // Each subscriber gets its own adapter and so its own subscription to upstream.
        new FlowableFromObservable(upstream).subscribe(subscriber);
    }
}
