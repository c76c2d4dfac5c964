/*
 * A Prop holding an int, with no behaviour of its own.
 */
package app.props.values;

public class IntProp extends Prop {
    public IntProp(int value) {
        super(value);
    }
}
