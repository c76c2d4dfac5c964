package app.eid;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

public final class TicketViewModel extends AndroidViewModel {

    /**
     * Shares the EnrollmentState singleton with EnrollViewModel; nothing here is per-instance.
     */
    public final EnrollmentState repository;

    public TicketViewModel(Application application) {
        super(application);
        this.repository = EnrollmentState.getInstance();
    }
}
