package app.liveness;

/**
 * Callback handed to the detector during a run; it keeps its owning processor.
 */
public final class ProcessorRelay implements ProcessorCallback {

    public final LivenessProcessor processor;

    public ProcessorRelay(LivenessProcessor processor) {
        this.processor = processor;
    }
}
