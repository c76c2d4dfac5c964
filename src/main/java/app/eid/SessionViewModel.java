/*
 * AndroidViewModel that keeps the repository from AppRepository.getInstance(), surviving
 * configuration changes.
 */
package app.eid;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

public final class SessionViewModel extends AndroidViewModel {
    public final AppRepository repository;

    public SessionViewModel(Application application) {
        super(application);
        repository = AppRepository.getInstance();
    }
}
