/*
 * Gathers the landmark lists that an RxJava stream emits for a 3D check, then submits them with
 * the audit image and ssn. onNext appends each list to points, and onComplete reports sending and
 * starts the upload. onError ends the check on the spot. On the success path checker.busy is left
 * set until LivenessResponseCallback clears it when the server answers.
 */
package app.liveness;

import android.graphics.Bitmap;
import android.util.Size;

import api.client.LivenessClient;

import com.ixnolin.norritix.core.business.exceptions.NorritixException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the landmarks LivenessProcessor finds in each image of a 3D check, in image order, and
 * then sends them with the audit image; LivenessResponseCallback hands on the verdict.
 */
public final class LandmarkProcessor implements Observer {

    public final LivenessChecker checker;
    public final ArrayList<Bitmap> images;
    public final Bitmap auditTrailImage;
    public final String ssn;
    public final ArrayList<List> points;

    public LandmarkProcessor(LivenessChecker checker, ArrayList<Bitmap> images, Bitmap auditTrailImage, String ssn) {
        this.checker = checker;
        this.images = images;
        this.auditTrailImage = auditTrailImage;
        this.ssn = ssn;
        // Sized for one landmark list per image; the position in points is the only link back to
        // the image, so the stream must emit in image order.
        this.points = new ArrayList<>(images.size());
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onNext(Object landmarks) {
        // Arrival order becomes list order, and each emitted list takes one slot, an empty one
        // included.
        points.add((List) landmarks);
    }

    /**
     * AnalysisInProgressException is passed on as it is; any other detector failure becomes a
     * ProcessingException.
     */
    @Override
    public void onError(Throwable throwable) {
        // Cleared before the callback runs, so the checker accepts a new check even though this
        // one failed.
        checker.busy = false;
        if (throwable instanceof NorritixException) {
            checker.callback.onError((NorritixException) throwable);
        } else {
            checker.callback.onError(new ProcessingException(throwable.getMessage(), throwable));
        }
    }

    @Override
    public void onComplete() {
        checker.callback.onSending();
        Size size = new Size(auditTrailImage.getWidth(), auditTrailImage.getHeight());
        // The size sent is the audit image's own width and height; busy stays set until the
        // response callback handles the answer or the failure.
        LivenessClient.getInstance().sendLiveness3D(points, auditTrailImage, ssn, size).subscribe(new LivenessResponseCallback(checker));
    }
}
