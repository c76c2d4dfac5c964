package dl;

public final class f_2 extends a_2 {
    /**
     * Adds nothing beyond the source held by a_2.
     */
    public f_2(tk.c_2 source) {
        super(source);
    }
}
