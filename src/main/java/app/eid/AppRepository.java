/*
 * An eager singleton: getInstance always returns the same object, so every caller shares
 * ticketInfoState; its raw type leaves the value untyped, so readers cast it.
 */
package app.eid;

import androidx.lifecycle.MutableLiveData;

/**
 * Per-flow state shared by the eID screens: ticketInfoState holds the TicketInfo with the mobile
 * number the user entered.
 */
public final class AppRepository {
    public static final AppRepository instance = new AppRepository();
    public final MutableLiveData ticketInfoState = new MutableLiveData();

    public static AppRepository getInstance() {
        return instance;
    }
}
