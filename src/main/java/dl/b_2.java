package dl;

/**
 * Stores its tk.e_2 source directly, with no call around it as a_2 makes.
 */
public final class b_2 extends tk.c_2 {
    private final tk.e_2 b;

    public b_2(tk.e_2 source) {
        b = source;
    }
}
