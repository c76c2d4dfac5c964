/*
 * A view model that holds nothing but the EnrollmentState instance returned by getInstance,
 * fetched once when the model is built.
 */
package app.eid;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

public final class PersonInfoViewModel extends AndroidViewModel {

    /**
     * Shares the EnrollmentState singleton with EnrollViewModel; nothing here is per-instance.
     */
    public final EnrollmentState repository;

    public PersonInfoViewModel(Application application) {
        super(application);
        this.repository = EnrollmentState.getInstance();
    }
}
