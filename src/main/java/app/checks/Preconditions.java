package app.checks;

import io.reactivex.functions.BiPredicate;

/**
 * Static argument checks and comparison helpers.
 */
public abstract class Preconditions {

    static final BiPredicate EQUALS = new EqualsPredicate();

    /**
     * Returns obj unchanged, so the check can be used inline.
     */
    public static Object requireNonNull(Object obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        } else {
            return obj;
        }
    }

    /**
     * Zero is rejected too: "count" and 0 give "count > 0 required but it was 0".
     */
    public static int requirePositive(int i, String message) {
        if (i <= 0) {
            throw new IllegalArgumentException(message + " > 0 required but it was " + i);
        } else {
            return i;
        }
    }

    /**
     * Checks whether two objects are equal allowing nulls
     *
     * @param a
     *            first
     * @param b
     *            second
     * @return whether two objects are equal allowing nulls
     */
    public static boolean equalsNullSafe(Object a, Object b) {
        // a == b covers both being null; otherwise a's equals decides.
        return a == b || (a != null && a.equals(b));
    }

    static final class EqualsPredicate implements BiPredicate {
        @Override
        public boolean test(Object a, Object b) {
            return equalsNullSafe(a, b);
        }
    }


    /**
     * Compares the two specified {@code int} values. The sign of the value returned is the same as
     * that of {@code ((Integer) a).compareTo(b)}.
     *
     * @param a
     *            the first {@code int} to compare
     * @param b
     *            the second {@code int} to compare
     * @return a negative value if {@code a} is less than {@code b}; {@code 0} if they are equal; and a positive
     *         value if {@code a} is greater than {@code b}
     */
    public static int compareInts(int a, int b) {
        // Compares rather than subtracting, since a - b overflows: Integer.MIN_VALUE - 1 wraps to
        // a positive value.
        return a < b ? -1 : a > b ? 1 : 0;
    }

    /**
     * Compares the two specified {@code long} values. The sign of the value returned is the same as that of {@code ((Long) a).compareTo(b)}.
     *
     * @param a
     *            the first {@code long} to compare
     * @param b
     *            the second {@code long} to compare
     * @return a negative value if {@code a} is less than {@code b}; {@code 0} if they are equal; and a positive
     *         value if {@code a} is greater than {@code b}
     */
    public static int compareLongs(long a, long b) {
        return a < b ? -1 : a > b ? 1 : 0;
    }

}
