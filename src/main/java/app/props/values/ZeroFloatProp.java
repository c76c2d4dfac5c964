/*
 * Holds 0f but reports no value, so getValue throws.
 */
package app.props.values;

public class ZeroFloatProp extends FloatProp {
    public ZeroFloatProp() {
        super(0f);
    }

    @Override
    public boolean hasValue() {
        return false;
    }
}
