/*
 * A single shared LruCache reached through instance or getInstance; its raw type leaves keys and
 * values untyped, so readers cast.
 */
package app.eid;

import android.util.LruCache;

public final class ListCache {
    public static final ListCache instance = new ListCache();
    /**
     * The capacity is 4 * 1024 * 1024 = 4,194,304, in the unit LruCache measures (one per entry). Province and
     * city lists share it.
     */
    public final LruCache entries = new LruCache(4 * 1024 * 1024);

    public static ListCache getInstance() {
        return instance;
    }

}
