package app.eid;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

public final class EnrollViewModel extends AndroidViewModel {

    /**
     * Same singleton as PersonInfoViewModel, so this state outlives this ViewModel and is shared.
     */
    public final EnrollmentState repository;

    public EnrollViewModel(Application application) {
        super(application);
        this.repository = EnrollmentState.getInstance();
    }
}
