/*
 * A Prop holding a Float, with no behaviour of its own.
 */
package app.props.values;

public class FloatProp extends Prop {
    public FloatProp(Float value) {
        super(value);
    }
}
