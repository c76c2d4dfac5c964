package app.liveness;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public final class LivenessProcessor {

    public final LivenessDetector detector;
    public final ProcessorRelay relay = new ProcessorRelay(this);
    public boolean inProgress;
    public cl.d_2 resultFuture;

    public LivenessProcessor(LivenessDetector detector) {
        this.detector = detector;
    }

    public tk.e_2 process(ArrayList<Bitmap> frames) {
        // A call made while inProgress yields an AnalysisInProgressException instead of a new run.
        if (!inProgress) {
            return tk.e_2.m(frames)
                    .c(bitmap -> this.runDetection((Bitmap) bitmap))
                    .i(disposable -> onStart((wk.b_2) disposable))
                    .e(this::release)
                    .g(throwable -> onFailure((Throwable) throwable))
                    .u(hl.a_2.a())
                    .p(vk.a_2.a());
        } else return tk.e_2.k(new AnalysisInProgressException());
    }

    public tk.f_2 runDetection(Bitmap frame)
            throws InterruptedException, ExecutionException {
        // A fresh future is made per frame, and get blocks the calling thread until it completes.
        resultFuture = new cl.d_2();
        detector.faceDetector.submit(frame);
        return tk.e_2.o((List) resultFuture.get());
    }

    public void onStart(wk.b_2 disposable) {
        inProgress = true;
        // Detector results are routed through the relay only while a run is active.
        detector.callback = relay;
    }

    /**
     * Undoes onStart exactly as release does, so a later process call is allowed.
     */
    public void onFailure(Throwable throwable) {
        inProgress = false;
        detector.callback = null;
        detector.faceDetector.release();
    }

    public void release() {
        inProgress = false;
        detector.callback = null;
        detector.faceDetector.release();
    }
}
