package app.eid;

import lru.MemoryCache;

public final class ImageCache {
    public static final ImageCache instance = new ImageCache();
    /**
     * The capacity is 4 * 1024 * 1024 = 4,194,304, in the unit MemoryCache measures. Province and
     * city lists share it.
     */
    public final MemoryCache entries = new MemoryCache(4 * 1024 * 1024); // 4MB

    public static ImageCache getInstance() {
        return instance;
    }

}
