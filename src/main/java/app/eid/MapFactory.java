/*
 * Builds a map from exactly four key-value pairs by wrapping each in a SimpleEntry and passing
 * them, in argument order, to MapUtils.fromEntries.
 */
package app.eid;

import java.util.AbstractMap;
import java.util.Map;

public abstract class MapFactory {
    public static Map mapOf(Object key0, Object value0,
                     Object key1, Object value1,
                     Object key2, Object value2,
                     Object key3, Object value3) {
        return MapUtils.fromEntries(new Map.Entry[]{
                new AbstractMap.SimpleEntry<>(key0, value0),
                new AbstractMap.SimpleEntry<>(key1, value1),
                new AbstractMap.SimpleEntry<>(key2, value2),
                new AbstractMap.SimpleEntry<>(key3, value3)
        });
    }
}
