/*
 * Holds 0 but reports no value, so valueOr returns its default.
 */
package app.props.values;

public class ZeroIntProp extends IntProp {
    public ZeroIntProp() {
        super(0);
    }

    @Override
    public boolean hasValue() {
        return false;
    }
}
