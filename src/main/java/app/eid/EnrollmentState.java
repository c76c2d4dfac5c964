package app.eid;

/**
 * One shared instance holding three state holders. ScanCardCallback passes results to
 * tertiaryState, and both ViewModels reach it through getInstance.
 */
public final class EnrollmentState {

    public static final EnrollmentState INSTANCE = new EnrollmentState();

    public final androidx.lifecycle.MutableLiveData<android.graphics.Bitmap> primaryState;
    public final androidx.lifecycle.MutableLiveData<android.graphics.Bitmap> secondaryState;
    public final androidx.lifecycle.MutableLiveData<ResourceState> tertiaryState;

    public EnrollmentState() {
        this.primaryState = new androidx.lifecycle.MutableLiveData();
        this.secondaryState = new androidx.lifecycle.MutableLiveData();
        this.tertiaryState = new androidx.lifecycle.MutableLiveData();
    }

    public static EnrollmentState getInstance() {
        return INSTANCE;
    }
}
