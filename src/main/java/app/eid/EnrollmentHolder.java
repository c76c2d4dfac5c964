package app.eid;

/**
 * Process-wide singleton created eagerly, so its LiveData and cache are shared by every caller.
 */
public final class EnrollmentHolder {
    public static final EnrollmentHolder instance = new EnrollmentHolder();
    public final androidx.lifecycle.r_2 citiesLiveData = new androidx.lifecycle.r_2();
    public final androidx.lifecycle.r_2 resultLiveData = new androidx.lifecycle.r_2();
    public final ImageCache repository = ImageCache.getInstance();

    public static EnrollmentHolder getInstance() {
        return instance;
    }
}
