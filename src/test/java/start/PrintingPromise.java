/*
 * Implements Promise by sending every resolve and reject overload into one settle method. settle
 * records code, message and value, counts calls in settled, and prints the outcome when a name was
 * given. Each later call overwrites the fields, so settled above 1 shows a promise that was
 * settled more than once.
 */
package start;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

/** The JavaScript side of one call: keeps what the module settles with and prints it when named. */
public class PrintingPromise implements Promise {
  private final String name;
  public Object value;
  public String code;
  public String message;
  public int settled;

  public PrintingPromise(String name) { this.name = name; }

  public PrintingPromise() { this(null); }

  /**
   * Resolved or rejected is decided from code and message alone. With both null, the call prints
   * as resolved.
   */
  private void settle(String code, String message, Object value) {
    settled++;
    this.code = code;
    this.message = message;
    this.value = value;
    if (name != null) System.out.println(name + (code == null && message == null ? " resolved: " + value : " rejected: " + code + " " + message));
  }

  @Override public void resolve(Object value) { settle(null, null, value); }
  @Override public void reject(String code, String message) { settle(code, message, null); }
  /**
   * The Throwable's toString is kept as the message.
   */
  @Override public void reject(String code, Throwable t) { settle(code, String.valueOf(t), null); }
  @Override public void reject(String code, String message, Throwable t) { settle(code, message, null); }
  /**
   * The exception's simple class name becomes the code, for example IllegalStateException.
   */
  @Override public void reject(Throwable t) { settle(t.getClass().getSimpleName(), t.getMessage(), null); }
  @Override public void reject(Throwable t, WritableMap userInfo) { reject(t); }
  /**
   * This overload keeps userInfo in value, while the other WritableMap overloads drop it.
   */
  @Override public void reject(String code, WritableMap userInfo) { settle(code, null, userInfo); }
  @Override public void reject(String code, Throwable t, WritableMap userInfo) { reject(code, t); }
  @Override public void reject(String code, String message, WritableMap userInfo) { settle(code, message, null); }
  @Override public void reject(String code, String message, Throwable t, WritableMap userInfo) { settle(code, message, null); }
  @Override @Deprecated public void reject(String message) { settle(message, null, null); }
}
