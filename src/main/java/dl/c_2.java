package dl;

public final class c_2 extends a_2 {

    final int c;
    final boolean d;
    final boolean e;
    final yk.a_2 f;

    /**
     * Keeps all four settings unchanged; count gets no range check here.
     */
    public c_2(tk.c_2 source, int count, boolean skip, boolean emitRemainder, yk.a_2 scheduler) {
        super(source);
        this.c = count;
        this.d = skip;
        this.e = emitRemainder;
        this.f = scheduler;
    }
}
