package app.eid;

/**
 * Process-wide singleton created eagerly, so its LiveData and cache are shared by every caller.
 */
public final class EnrollmentHolder {
    public static final EnrollmentHolder instance = new EnrollmentHolder();
    public final androidx.lifecycle.MutableLiveData citiesLiveData = new androidx.lifecycle.MutableLiveData();
    public final androidx.lifecycle.MutableLiveData resultLiveData = new androidx.lifecycle.MutableLiveData();
    public final ImageCache repository = ImageCache.getInstance();

    public static EnrollmentHolder getInstance() {
        return instance;
    }
}
