package app.eid;

import com.ixnolin.norritix.eid.app.activities.EIDEnrollActivity;
import com.ixnolin.norritix.eid.business.models.network.IssueCertificateRequestDto;

public final class IssueCertificateAction implements EnrollListener {
    public final String csr;
    public final EnrollmentTask task;

    public IssueCertificateAction(EnrollmentTask enrollmentTask, String csr) {
        this.task = enrollmentTask;
        this.csr = csr;
    }

    /**
     * Failures reported before the request is sent use the same failure state as failed responses.
     */
    @Override
    public final void onFailure(NetworkException networkException) {
        this.task.repository.enrollResultState.postValue(new ResourceState(3, null, networkException));
    }

    @Override
    public final void onRegistered() {
        // task.activity must be an EIDEnrollActivity, or this cast throws ClassCastException.
        EidApiClient.getInstance().api.issueCertificate(new IssueCertificateRequestDto(this.task.personInfo.getNationalCode(), this.task.authToken, this.csr, ((EIDEnrollActivity) this.task.activity).certificateType)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new IssueCertificateCallback(this));
    }
}
