/*
 * Runs the 2D countdown, pushing the milliseconds left to the detector's LiveData every 100 ms and
 * asking the detector to finish when time runs out.
 */
package app.liveness;

import android.os.CountDownTimer;

/**
 * The 2D countdown: it posts the time left to the detector's screen and ends the capture when
 * the time is up, with or without a picture.
 */
public final class CaptureTimer extends CountDownTimer {
    public final CaptureSessionDetector detector;

    public CaptureTimer(CaptureSessionDetector detector, long millisInFuture) {
        super(millisInFuture, 100L);
        this.detector = detector;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        detector.remainingTimeLiveData.setValue(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        // Zero is set explicitly because the last tick can fire above zero; only after that does
        // finishCapture end the session.
        detector.remainingTimeLiveData.setValue(0L);
        detector.finishCapture();
    }
}
