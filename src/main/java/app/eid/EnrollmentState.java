package app.eid;

/**
 * One shared instance holding three state holders. ScanCardCallback passes results to
 * tertiaryState, and both ViewModels reach it through getInstance.
 */
public final class EnrollmentState {

    public static final EnrollmentState INSTANCE = new EnrollmentState();

    public final androidx.lifecycle.r_2 primaryState;
    public final androidx.lifecycle.r_2 secondaryState;
    public final androidx.lifecycle.r_2 tertiaryState;

    public EnrollmentState() {
        this.primaryState = new androidx.lifecycle.r_2();
        this.secondaryState = new androidx.lifecycle.r_2();
        this.tertiaryState = new androidx.lifecycle.r_2();
    }

    public static EnrollmentState getInstance() {
        return INSTANCE;
    }
}
