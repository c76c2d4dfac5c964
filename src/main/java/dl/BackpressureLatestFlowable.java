/*
 * Flowable that keeps only the newest item the subscriber has not requested yet, replacing any
 * older one. It uses RxJava's FlowableOnBackpressureLatest, built anew for each subscriber.
 */
package dl;

import io.reactivex.Flowable;
import io.reactivex.internal.operators.flowable.FlowableOnBackpressureLatest;
import org.reactivestreams.Subscriber;

public final class BackpressureLatestFlowable extends AbstractFlowableWithUpstream {
    /**
     * Adds nothing beyond the source held by AbstractFlowableWithUpstream.
     */
    public BackpressureLatestFlowable(Flowable source) {
        super(source);
    }

    @Override
    protected void subscribeActual(Subscriber subscriber) {
        new FlowableOnBackpressureLatest(source).subscribe(subscriber);
    }
}
