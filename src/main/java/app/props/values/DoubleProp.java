/*
 * A Prop holding a double, with no behaviour of its own.
 */
package app.props.values;

public class DoubleProp extends Prop {
    public DoubleProp(double value) {
        super(value);
    }
}
