package dl;

import io.reactivex.Flowable;
import io.reactivex.internal.operators.flowable.FlowableOnBackpressureError;
import org.reactivestreams.Subscriber;

public final class e_2 extends a_2 {
    /**
     * Adds nothing beyond the source held by a_2.
     */
    public e_2(Flowable source) {
        super(source);
    }

    @Override
    protected void subscribeActual(Subscriber s) {
        new FlowableOnBackpressureError(b).subscribe(s);
    }
}
