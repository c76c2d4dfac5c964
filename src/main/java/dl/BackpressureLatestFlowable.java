package dl;

import io.reactivex.Flowable;
import io.reactivex.internal.operators.flowable.FlowableOnBackpressureLatest;
import org.reactivestreams.Subscriber;

public final class f_2 extends a_2 {
    /**
     * Adds nothing beyond the source held by a_2.
     */
    public f_2(Flowable source) {
        super(source);
    }

    @Override
    protected void subscribeActual(Subscriber s) {
        new FlowableOnBackpressureLatest(b).subscribe(s);
    }
}
