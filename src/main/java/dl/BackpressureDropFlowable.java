package dl;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.operators.flowable.FlowableOnBackpressureDrop;
import org.reactivestreams.Subscriber;

public final class d_2 extends a_2 implements Consumer {

    public d_2(Flowable source) {
        super(source);
    }

    /**
     * c refers to this same instance, typed as Consumer.
     */
    final Consumer c = this;

    @Override
    public void accept(Object o) {

    }

    @Override
    protected void subscribeActual(Subscriber s) {
        new FlowableOnBackpressureDrop(b, c).subscribe(s);
    }
}
