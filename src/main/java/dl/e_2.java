package dl;

public final class e_2 extends a_2 {
    /**
     * Adds nothing beyond the source held by a_2.
     */
    public e_2(tk.c_2 source) {
        super(source);
    }
}
