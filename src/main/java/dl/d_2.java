package dl;

public final class d_2 extends a_2 implements yk.c_2 {

    public d_2(tk.c_2 source) {
        super(source);
    }

    /**
     * c refers to this same instance, typed as yk.c_2.
     */
    final yk.c_2 c = this;

    @Override
    public void a(Object o) {

    }
}
