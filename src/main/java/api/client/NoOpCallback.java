/*
 * Observer that ignores every signal, so a fire-and-forget subscription drops its results and
 * errors without reacting to them.
 */
package api.client;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class NoOpCallback implements Observer {
  @Override
  public final void onSubscribe(Disposable d) {
  }

  @Override
  public final void onNext(Object response) {
  }

  @Override
  public final void onError(Throwable e) {
  }

  @Override
  public final void onComplete() {
  }
}
