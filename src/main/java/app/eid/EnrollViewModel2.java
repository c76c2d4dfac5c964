package app.eid;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

/**
 * Exposes the TicketRepository singleton. State lives in the repository, so it outlives this view
 * model.
 */
public final class EnrollViewModel2 extends AndroidViewModel {

    public final TicketRepository ticketRepository = TicketRepository.getInstance();

    public EnrollViewModel2(Application application) {
        super(application);
    }

}
