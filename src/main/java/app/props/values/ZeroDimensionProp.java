/*
 * Holds 0 pixels but reports no value, so valueOr returns its default.
 */
package app.props.values;

public class ZeroDimensionProp extends DimensionProp {
    public ZeroDimensionProp() {
        super(0);
    }

    @Override
    public boolean hasValue() {
        return false;
    }
}
