package dl;

import io.reactivex.Flowable;
import io.reactivex.functions.Action;
import io.reactivex.internal.operators.flowable.FlowableOnBackpressureBuffer;
import org.reactivestreams.Subscriber;

public final class c_2 extends a_2 {

    final int c;
    final boolean d;
    final boolean e;
    final Action f;

    /**
     * Keeps all four settings unchanged; count gets no range check here.
     */
    public c_2(Flowable source, int count, boolean skip, boolean emitRemainder, Action scheduler) {
        super(source);
        this.c = count;
        this.d = skip;
        this.e = emitRemainder;
        this.f = scheduler;
    }

    @Override
    protected void subscribeActual(Subscriber s) {
        new FlowableOnBackpressureBuffer(b, c, d, e, f).subscribe(s);
    }
}
