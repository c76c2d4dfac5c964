/*
 * Counts an OTP window down in 100 ms ticks and publishes whole seconds left into the repository's
 * remainingSeconds.
 */
package app.eid;

import android.os.CountDownTimer;

public final class OtpCountdownTimer extends CountDownTimer {

    public final TicketRepository repository;
    public OtpCountdownTimer(TicketRepository repository, long millis) {
        super(millis, 100L);
        this.repository = repository;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Rounds up, so 1500 ms left shows 2 and 1 ms shows 1; 0 appears only from onFinish.
        int seconds = (int) Math.ceil(millisUntilFinished / 1000f);
        repository.remainingSeconds.postValue(seconds);
    }

    @Override
    public final void onFinish() {
        repository.remainingSeconds.postValue(0);
    }
}
