/*
 * Flowable that discards items the subscriber has not requested, through RxJava's
 * FlowableOnBackpressureDrop, and serves as its own drop callback.
 */
package dl;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.operators.flowable.FlowableOnBackpressureDrop;
import org.reactivestreams.Subscriber;

public final class BackpressureDropFlowable extends AbstractFlowableWithUpstream implements Consumer {

    public BackpressureDropFlowable(Flowable source) {
        super(source);
    }

    /**
     * onDrop refers to this same instance, typed as Consumer.
     */
    final Consumer onDrop = this;

    @Override
    public void accept(Object dropped) {

    }

    @Override
    protected void subscribeActual(Subscriber subscriber) {
        // The field initializer has run by the time any subscriber arrives, so onDrop is already
        // this instance.
        new FlowableOnBackpressureDrop(source, onDrop).subscribe(subscriber);
    }
}
