/*
 * A BooleanProp with a null value, so isTrue and isFalse both return false.
 */
package app.props.values;

public class NullBooleanProp extends BooleanProp {
    public NullBooleanProp() {
        super(null);
    }
}
