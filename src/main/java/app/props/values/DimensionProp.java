/*
 * Converts the given value to whole pixels once, at construction, using the system display
 * metrics.
 */
package app.props.values;

import android.content.res.Resources;

import app.utils.DimensionUtil;

public class DimensionProp extends Prop {

    public DimensionProp(int value) {
        super((int) DimensionUtil.toPixels(Resources.getSystem().getDisplayMetrics(), value));
    }
}
