/*
 * Callback receiving an exception that a runner reports instead of throwing.
 */
package app.tflite;

public interface ErrorListener {

    void onError(Exception exception);

}
