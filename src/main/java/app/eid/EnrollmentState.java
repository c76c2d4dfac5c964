package app.eid;

/**
 * One shared instance holding three state holders. ScanCardCallback passes results to
 * personInfoState, and both ViewModels reach it through getInstance.
 */
public final class EnrollmentState {

    public static final EnrollmentState INSTANCE = new EnrollmentState();

    public final androidx.lifecycle.MutableLiveData<android.graphics.Bitmap> frontCardImage;
    public final androidx.lifecycle.MutableLiveData<android.graphics.Bitmap> rearCardImage;
    public final androidx.lifecycle.MutableLiveData<ResourceState> personInfoState;

    public EnrollmentState() {
        this.frontCardImage = new androidx.lifecycle.MutableLiveData();
        this.rearCardImage = new androidx.lifecycle.MutableLiveData();
        this.personInfoState = new androidx.lifecycle.MutableLiveData();
    }

    public static EnrollmentState getInstance() {
        return INSTANCE;
    }
}
