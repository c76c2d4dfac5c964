/*
 * A static wrapper over one SharedPreferences file: init binds it, put and get wrap values in a
 * JSON envelope, and the remaining methods query or remove keys directly.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Persistent key-value store for the enrolled user's record and the enrollment flags. Each value
 * is kept as JSON together with its class name, so get returns an object of the type that was
 * put. settings.SettingsManager.init() (through AppInitializer) must run before any other call.
 */
public final class DatabaseHelper {
    private static final Gson gson = new Gson();
    /**
     * Null until init runs; every other method dereferences it and throws NullPointerException
     * before that.
     */
    private static SharedPreferences preferences;

    private DatabaseHelper() {
    }

    public static void init(Context context) {
        preferences = context.getSharedPreferences("norritix_eid_store", Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        JsonObject entry = new JsonObject();
        // The stored form for Boolean.TRUE is {"type":"java.lang.Boolean","value":true}. A null
        // value fails here on getClass().
        entry.addProperty("type", value.getClass().getName());
        entry.add("value", gson.toJsonTree(value));
        // apply writes to disk in the background, but the in-memory preferences see the value at
        // once, so a following get returns it.
        preferences.edit().putString(key, entry.toString()).apply();
    }

    public static Object get(String key) {
        String stored = preferences.getString(key, null);
        if (stored == null) return null;
        JsonObject entry = JsonParser.parseString(stored).getAsJsonObject();
        try {
            // Only the raw class is recorded, so the elements of a stored collection come back as
            // Gson's default types, not their original classes.
            return gson.fromJson(entry.get("value"), Class.forName(entry.get("type").getAsString()));
        } catch (ClassNotFoundException e) {
            // If the stored class no longer exists, get throws IllegalStateException instead of
            // returning null.
            throw new IllegalStateException(e);
        }
    }

    public static Object getOrDefault(String key, Object defaultValue) {
        Object value = get(key);
        return value == null ? defaultValue : value;
    }

    public static boolean containsKey(String key) {
        return preferences.contains(key);
    }

    public static void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
