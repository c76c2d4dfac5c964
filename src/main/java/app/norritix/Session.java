/*
 * Keeps one process-wide session made of an id, a start time and an event counter. getInstance
 * lazily creates a fresh session with a random UUID, and init replaces it with restored values.
 * Neither method is synchronized.
 */
package app.norritix;

import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

public final class Session {
  private static Session instance;

  private final String id;

  private final long startTime;

  private int counter;

  /**
   * A null or empty id discards the other arguments and starts a new session from now, with
   * counter -1.
   */
  private Session(final String id, final long startTime, final int counter) {
    if (id == null || id.isEmpty()) {
      this.id = randomUuid();
      this.startTime = new Date().getTime();
      this.counter = -1;
    } else {
      this.id = id;
      this.startTime = startTime;
      this.counter = counter;
    }
  }

  /**
   * Appends eight characters, each drawn from 62 letters and digits, to a fixed prefix. The
   * constructor assigns a UUID, not this id.
   */
  public static String generateSessionId() {
    final int SESSION_ID_LEN = 8;
    final String SESSION_ID_CHARS =
        "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    Random random = new Random();
    StringBuilder sessionId = new StringBuilder("EXAMPLE_KIT-");

    for (int i = 0; i < SESSION_ID_LEN; i++) {
      sessionId.append(SESSION_ID_CHARS.charAt(random.nextInt(SESSION_ID_CHARS.length())));
    }
    return sessionId.toString();
  }

  private static String randomUuid() {
    return UUID.randomUUID().toString();
  }

  public static Session getInstance() {
    if (instance == null) {
      instance = new Session(null, 0, -1);
    }

    return instance;
  }

  public static void init(final String id, final long startTime, final int counter) {
    instance = new Session(id, startTime, counter);
  }

  public int getCounter() {
    return counter;
  }

  /**
   * Increments the counter first, then pads to three digits: -1 yields "000", 41 yields "042" and
   * 999 yields "1000".
   */
  public String nextSequenceNumber() {
    return String.format(Locale.ENGLISH, "%03d", ++counter);
  }

  public long getStartTime() {
    return startTime;
  }

  public String getId() {
    return id;
  }
}
