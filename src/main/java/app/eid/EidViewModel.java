/*
 * Android ViewModel that holds the shared AppRepository, fetched once when the model is
 * constructed.
 */
package app.eid;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

public final class EidViewModel extends AndroidViewModel {
    public final AppRepository repository;

    public EidViewModel(Application application) {
        super(application);
        repository = AppRepository.getInstance();
    }
}
