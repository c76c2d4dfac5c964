/*
 * Runs a LivenessDetector's landmark detector over a list of bitmaps, one at a time, and emits
 * each frame's landmark list. On subscribe, ProcessorRelay is installed as the detector callback;
 * it completes resultFuture, on which runDetection blocks. Completion or error removes the
 * callback and closes the landmark detector. inProgress rejects overlapping runs with
 * AnalysisInProgressException.
 */
package app.liveness;

import android.graphics.Bitmap;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

public final class LivenessProcessor {

    public final LivenessDetector detector;
    public final ProcessorRelay relay = new ProcessorRelay(this);
    public boolean inProgress;
    public CompletableFuture resultFuture;

    public LivenessProcessor(LivenessDetector detector) {
        this.detector = detector;
    }

    public Observable process(ArrayList<Bitmap> frames) {
        if (!inProgress) {
            // concatMap keeps frames in order with one in flight, so the single resultFuture field
            // never serves two frames at once. The blocking waits run on the io scheduler, and
            // results are delivered on the Android main thread.
            return Observable.fromIterable(frames)
                    .concatMap(bitmap -> this.runDetection(bitmap))
                    .doOnSubscribe(disposable -> onStart((Disposable) disposable))
                    .doOnComplete(this::release)
                    .doOnError(throwable -> onFailure((Throwable) throwable))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        } else return Observable.error(new AnalysisInProgressException());
    }

    public ObservableSource runDetection(Bitmap frame)
            throws InterruptedException, ExecutionException {
        // A fresh future for each frame. get blocks until ProcessorRelay completes it, and a relay
        // error surfaces as ExecutionException, which ends the stream through onFailure.
        resultFuture = new CompletableFuture();
        detector.landmarkDetector.submitFrame(frame);
        return Observable.just((List) resultFuture.get());
    }

    public void onStart(Disposable disposable) {
        inProgress = true;
        detector.callback = relay;
    }

    public void onFailure(Throwable throwable) {
        inProgress = false;
        detector.callback = null;
        // The landmark detector is closed after every run, whether it completed or failed.
        detector.landmarkDetector.close();
    }

    public void release() {
        inProgress = false;
        detector.callback = null;
        detector.landmarkDetector.close();
    }
}
