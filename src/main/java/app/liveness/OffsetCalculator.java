/*
 * Returns num minus one; zero throws NullPointerException, so 2 gives 1.
 */
package app.liveness;

public abstract class OffsetCalculator {

    public static int subtractOne(int num) {
        if (num == 0) {
            throw new NullPointerException();
        }
        return num - 1;
    }
}
