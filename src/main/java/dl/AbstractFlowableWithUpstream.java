/*
 * Shared base for the dl operator wrappers: it holds the one upstream Flowable that each subclass
 * hands to its operator when a subscriber arrives.
 */
package dl;

import io.reactivex.Flowable;
import io.reactivex.internal.functions.ObjectHelper;

/**
 * Base for dl subclasses that wrap a single Flowable source, kept in source.
 */
abstract class AbstractFlowableWithUpstream extends Flowable {
    protected final Flowable source;

    AbstractFlowableWithUpstream(Flowable source) {
        // A null source fails here, at construction, with the message "source is null", not later
        // at subscribe.
        this.source = ObjectHelper.requireNonNull(source, "source is null");
    }
}
