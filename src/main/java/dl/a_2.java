package dl;

/**
 * Base for dl subclasses that wrap a single tk.c_2 source, kept in b.
 */
abstract class a_2 extends tk.c_2 {
    protected final tk.c_2 b;

    a_2(tk.c_2 source) {
        b = al.b_2.d(source, "source is null");
    }
}
