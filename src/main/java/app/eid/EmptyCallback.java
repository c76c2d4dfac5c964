package app.eid;

/**
 * Subscriber that ignores every event, including errors.
 */
public final class EmptyCallback implements tk.g_2 {
    @Override
    public final void a() {
    }

    @Override
    public final void b(wk.b_2 disposable) {
    }

    @Override
    public final void c(Object obj) {
        retrofit2.f0_2 response = (retrofit2.f0_2) obj;
    }

    @Override
    public final void onError(Throwable th) {
    }
}
