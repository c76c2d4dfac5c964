package app.tflite;

/**
 * Receives what a TfliteRunner hands on through notifyResult.
 */
public interface Detector {

    void onResult(Object result);

}
