/*
 * Reads a color from a React Native property map through ColorPropConverter, using the shared
 * ColorPropContext context. parseColor is the public entry and only forwards to readColor.
 */
package app.props.values;

import com.facebook.react.bridge.ColorPropConverter;
import com.facebook.react.bridge.ReadableMap;

import app.core.ColorPropContext;

public abstract class ColorPropParser {
    public static final Integer parseColor(ReadableMap properties) {
        return ColorPropParser.readColor(properties);
    }

    /**
     * Resolves the color with the shared context held in ColorPropContext.
     */
    private static final Integer readColor(ReadableMap properties) {
        return ColorPropConverter.getColor(properties, ColorPropContext.context);
    }
}
