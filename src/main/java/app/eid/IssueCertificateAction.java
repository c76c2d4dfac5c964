/*
 * When onRegistered is called, sends the national code, auth token, CSR and the activity's
 * certificate type to the certificate issuing endpoint. The reply goes to an
 * IssueCertificateCallback on the Android main thread. If onFailure is called instead, no request
 * is made, and a status-3 state carrying the given exception is posted to the repository's
 * enrollResultState.
 */
package app.eid;

import com.ixnolin.norritix.eid.app.activities.EIDEnrollActivity;
import com.ixnolin.norritix.eid.business.models.network.IssueCertificateRequestDto;

public final class IssueCertificateAction implements EnrollListener {
    public final String csr;
    public final EnrollmentFlowCallback flowCallback;

    public IssueCertificateAction(EnrollmentFlowCallback flowCallback, String csr) {
        this.flowCallback = flowCallback;
        this.csr = csr;
    }

    @Override
    public final void onFailure(NetworkException networkException) {
        this.flowCallback.repository.enrollResultState.postValue(new ResourceState(3, null, networkException));
    }

    @Override
    public final void onRegistered() {
        // flowCallback.activity must be an EIDEnrollActivity, or this cast throws ClassCastException.
        EidApiClient.getInstance().api.issueCertificate(new IssueCertificateRequestDto(this.flowCallback.personInfo.getNationalCode(), this.flowCallback.authToken, this.csr, ((EIDEnrollActivity) this.flowCallback.activity).certificateType)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new IssueCertificateCallback(this));
    }
}
