/*
 * Delegates to OffsetCalculator.subtractOne, so zero also throws NullPointerException here.
 */
package app.liveness;

public abstract class ValueMapper {

    public static final int subtractOne(int num)
            throws NullPointerException {
        return OffsetCalculator.subtractOne(num);
    }
}
