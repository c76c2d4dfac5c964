/*
 * Builds a LinkedHashMap sized to the array. For example, (a,1), (b,2), (a,3) gives {a=3, b=2}; a
 * null array throws NullPointerException.
 */
package app.eid;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class MapUtils {
    /**
     * Keeps the entries' order; a repeated key keeps its first position and takes the last value.
     */
    public static Map fromEntries(Map.Entry[] entries) {
        Map map = new LinkedHashMap(entries.length);
        for (Map.Entry entry : entries) {
            map.put(entry.getKey(), entry.getValue());
        }
        return map;
    }
}
