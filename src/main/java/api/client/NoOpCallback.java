package api.client;

import disposables.Disposable;

import reactive.ResultObserver;

/**
 * Discards every signal, including errors, for requests whose outcome is ignored.
 */
public final class NoOpCallback implements ResultObserver {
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
