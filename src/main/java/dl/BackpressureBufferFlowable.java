/*
 * Flowable that holds back items a slow subscriber has not requested yet. On each subscription it
 * builds RxJava's FlowableOnBackpressureBuffer from the settings stored at construction.
 */
package dl;

import io.reactivex.Flowable;
import io.reactivex.functions.Action;
import io.reactivex.internal.operators.flowable.FlowableOnBackpressureBuffer;
import org.reactivestreams.Subscriber;

public final class BackpressureBufferFlowable extends AbstractFlowableWithUpstream {

    final int bufferSize;
    final boolean unbounded;
    final boolean delayError;
    final Action onOverflow;

    /**
     * Keeps all four settings unchanged; bufferSize gets no range check here.
     */
    public BackpressureBufferFlowable(Flowable source, int bufferSize, boolean unbounded, boolean delayError, Action onOverflow) {
        super(source);
        this.bufferSize = bufferSize;
        this.unbounded = unbounded;
        this.delayError = delayError;
        this.onOverflow = onOverflow;
    }

    @Override
    protected void subscribeActual(Subscriber subscriber) {
        // A new operator is built for each subscriber, so every subscription gets its own buffer,
        // and onOverflow is passed through to the operator.
        new FlowableOnBackpressureBuffer(source, bufferSize, unbounded, delayError, onOverflow).subscribe(subscriber);
    }
}
