/*
 * Forwards LivenessDetector callbacks into LivenessProcessor.resultFuture, unblocking runDetection
 * with a landmark list or an exception.
 */
package app.liveness;

import java.util.List;

public final class ProcessorRelay implements ProcessorCallback {

    public final LivenessProcessor processor;

    public ProcessorRelay(LivenessProcessor processor) {
        this.processor = processor;
    }

    /** Completes the frame that runDetection waits for. */
    @Override
    public void onResult(List landmarks) {
        processor.resultFuture.complete(landmarks);
    }

    @Override
    public void onError(Exception exception) {
        // The waiting get then throws an ExecutionException wrapping this exception.
        processor.resultFuture.completeExceptionally(exception);
    }
}
