/*
 * An integer color prop where isTransparent checks for zero alpha.
 */
package app.props.values;

import android.graphics.Color;

public class ColorProp extends Prop {

    public ColorProp(int value) {
        super(value);
    }

    public boolean isTransparent() {
        return this.hasValue() && Color.alpha((Integer) this.value) < 1;
    }

    @Override
    public String toString() {
        // Alpha is masked off, so 0x80FF0000 prints as #FF0000. With no value, getValue throws.
        return String.format("#%06X", (Integer) this.getValue() & 0xFFFFFF);
    }
}
