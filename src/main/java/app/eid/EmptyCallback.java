/*
 * Observer that ignores every signal, including errors, for calls whose outcome is not needed;
 * handling onError keeps RxJava from rethrowing.
 */
package app.eid;

public final class EmptyCallback implements io.reactivex.Observer {
    @Override
    public final void onComplete() {
    }

    @Override
    public final void onSubscribe(io.reactivex.disposables.Disposable disposable) {
    }

    @Override
    public final void onNext(Object value) {
    }

    @Override
    public final void onError(Throwable error) {
    }
}
