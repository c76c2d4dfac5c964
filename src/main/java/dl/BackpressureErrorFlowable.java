/*
 * Flowable that signals an error when the source emits more than was requested, instead of
 * buffering. It uses RxJava's FlowableOnBackpressureError, built anew for each subscriber.
 */
package dl;

import io.reactivex.Flowable;
import io.reactivex.internal.operators.flowable.FlowableOnBackpressureError;
import org.reactivestreams.Subscriber;

public final class BackpressureErrorFlowable extends AbstractFlowableWithUpstream {
    /**
     * Adds nothing beyond the source held by AbstractFlowableWithUpstream.
     */
    public BackpressureErrorFlowable(Flowable source) {
        super(source);
    }

    @Override
    protected void subscribeActual(Subscriber subscriber) {
        new FlowableOnBackpressureError(source).subscribe(subscriber);
    }
}
