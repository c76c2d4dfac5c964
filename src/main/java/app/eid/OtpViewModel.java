/*
 * Keeps no state of its own; ticketRepository is read at construction, so every instance points to
 * the same repository.
 */
package app.eid;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

/**
 * Exposes the TicketRepository singleton. State lives in the repository, so it outlives this view
 * model.
 */
public final class OtpViewModel extends AndroidViewModel {

    public final TicketRepository ticketRepository = TicketRepository.getInstance();

    public OtpViewModel(Application application) {
        super(application);
    }

}
