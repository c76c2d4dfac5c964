package app.eid;

import android.os.CountDownTimer;

public final class OtpCountdownTimer extends CountDownTimer {

    public final TicketRepository owner;
    public OtpCountdownTimer(TicketRepository owner, long millis) {
        // Ticks every 100 ms, so the displayed second changes promptly.
        super(millis, 100L);
        this.owner = owner;
    }

    @Override
    public final void onTick(long l) {
        // Rounds up: 4050 ms shows 5, and any remaining time above 0 shows at least 1. Only
        // onFinish publishes 0.
        int seconds = (int) Math.ceil(l / 1000f);
        owner.remainingSeconds.postValue(seconds);
    }

    @Override
    public final void onFinish() {
        owner.remainingSeconds.postValue(0);
    }
}
