/*
 * Holds one lazily created trace per process: a random UUID, its creation time in epoch
 * milliseconds, and the request counter that HeaderInterceptor advances.
 */
package app.eid;

import java.util.Date;
import java.util.UUID;

public final class TraceInfo {

    public static TraceInfo current;
    public final String traceId = generateUuid();
    public final long createdAt = new Date().getTime();
    /**
     * Starts at -1 so the first increment numbers the first request 0.
     */
    public int counter = -1;

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    public static TraceInfo getInstance() {
        if (current == null) current = new TraceInfo();
        return current;
    }
}
