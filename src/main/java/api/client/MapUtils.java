package api.client;

import java.util.AbstractMap;
import java.util.Map;

public abstract class MapUtils {
  /**
   * Builds a map from four key/value pairs in argument order; duplicate keys are left to
   * app.eid.MapUtils.
   */
  public static Map toMap(Object key_k, Object val_v, Object key2, Object val_v2, Object key3, Object val_v3, Object key4, Object val_v4) {
    return app.eid.MapUtils.fromEntries(new Map.Entry[]{new AbstractMap.SimpleEntry<>(key_k, val_v), new AbstractMap.SimpleEntry<>(key2, val_v2), new AbstractMap.SimpleEntry<>(key3, val_v3), new AbstractMap.SimpleEntry<>(key4, val_v4)});
  }
}
