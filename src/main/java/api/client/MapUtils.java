package api.client;

import java.util.AbstractMap;
import java.util.Map;

public abstract class MapUtils {
  /**
   * Builds a map from four key/value pairs in argument order; duplicate keys are left to
   * app.eid.MapUtils.
   */
  public static Map toMap(Object key1, Object value1, Object key2, Object value2, Object key3, Object value3, Object key4, Object value4) {
    return app.eid.MapUtils.fromEntries(new Map.Entry[]{new AbstractMap.SimpleEntry<>(key1, value1), new AbstractMap.SimpleEntry<>(key2, value2), new AbstractMap.SimpleEntry<>(key3, value3), new AbstractMap.SimpleEntry<>(key4, value4)});
  }
}
