/*
 * Holds 0.0 but reports no value, so getValue throws.
 */
package app.props.values;

public class ZeroDoubleProp extends DoubleProp {
    public ZeroDoubleProp() {
        super(0.0);
    }

    @Override
    public boolean hasValue() {
        return false;
    }
}
