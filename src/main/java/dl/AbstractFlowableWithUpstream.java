package dl;

import io.reactivex.Flowable;
import io.reactivex.internal.functions.ObjectHelper;

/**
 * Base for dl subclasses that wrap a single Flowable source, kept in b.
 */
abstract class a_2 extends Flowable {
    protected final Flowable b;

    a_2(Flowable source) {
        b = ObjectHelper.requireNonNull(source, "source is null");
    }
}
