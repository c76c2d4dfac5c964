/*
 * One untyped callback, so whoever implements it must cast the result itself.
 */
package app.tflite;

/**
 * Receives what a TfliteRunner hands on through notifyResult.
 */
public interface ResultListener {

    void onResult(Object result);

}
