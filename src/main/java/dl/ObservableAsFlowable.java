package dl;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.internal.operators.flowable.FlowableFromObservable;
import org.reactivestreams.Subscriber;

/**
 * Stores its Observable source directly, with no call around it as a_2 makes.
 */
public final class b_2 extends Flowable {
    private final Observable b;

    public b_2(Observable source) {
        b = source;
    }

    @Override
    protected void subscribeActual(Subscriber s) {
        new FlowableFromObservable(b).subscribe(s);
    }
}
