package app.eid;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.ixnolin.norritix.eid.app.activities.EIDEnrollActivity;
import com.ixnolin.norritix.eid.business.exceptions.PkiProcessException;
import com.ixnolin.norritix.eid.business.models.CertificateType;

import java.util.Objects;

import model.City;
import model.IdentityInfo;
import model.ProvinceItem;
import storage.DatabaseHelper;

/**
 * Enrollment flow callback that carries every form field. onCertificateImported persists progress,
 * and onCsrCreated submits the registration with the CSR.
 */
public final class EnrollmentTask extends FlowCallback {
    public final EnrollRepository viewModel;
    public final Activity activity;
    public final String etemadCode;
    public final String etemadName;
    public final String etemadType;
    public final PersonInfo personInfo;
    public final String birthDate;
    public final String fatherName;
    public final MaritalStatus maritalStatus;
    public final AddressType2 addressType;
    public final City certificateProfile;
    public final ProvinceItem certificateUsage;
    public final String cardSerial;
    public final String cardIssuer;
    public final String cardIssueDate;
    public final String cardExpiryDate;
    public final String cardPlace;
    public final String cardNumber;
    public final CertificateHandler session;

    public EnrollmentTask(EnrollRepository viewModel, FragmentActivity activity, String etemadCode,
                   String etemadName, String etemadType,
                   PersonInfo personInfo, String birthDate, String fatherName, MaritalStatus maritalStatus,
                   AddressType2 addressType, City certificateProfile,
                   ProvinceItem certificateUsage, String cardSerial, String cardIssuer,
                   String cardIssueDate, String cardExpiryDate, String cardPlace, String cardNumber,
                   CertificateHandler session) {
        this.viewModel = viewModel;
        this.activity = activity;
        this.etemadCode = etemadCode;
        this.etemadName = etemadName;
        this.etemadType = etemadType;
        this.personInfo = personInfo;
        this.birthDate = birthDate;
        this.fatherName = fatherName;
        this.maritalStatus = maritalStatus;
        this.addressType = addressType;
        this.certificateProfile = certificateProfile;
        this.certificateUsage = certificateUsage;
        this.cardSerial = cardSerial;
        this.cardIssuer = cardIssuer;
        this.cardIssueDate = cardIssueDate;
        this.cardExpiryDate = cardExpiryDate;
        this.cardPlace = cardPlace;
        this.cardNumber = cardNumber;
        this.session = session;
    }

    @Override
    public void onCertificateImported() {
        AppInitializer.getInstance(activity.getApplicationContext());
        ResourceState customerInfo = (ResourceState) viewModel.customerInfoState.getValue();
        // This throws before anything is written, so missing customer info leaves no stored user
        // info and no enrollment flag.
        Objects.requireNonNull(customerInfo);
        DatabaseHelper.put("USER_INFORMATION_KEY", (IdentityInfo) customerInfo.data);

        // The activity must be an EIDEnrollActivity or this cast throws ClassCastException. Only
        // NAMAD or ETEMAD sets a flag; other certificate types set none.
        if (((EIDEnrollActivity) activity).certificateType == CertificateType.NAMAD) {
            AppInitializer.getInstance(activity.getApplicationContext());
            DatabaseHelper.put("NAMAD_ENROLLMENT_KEY", Boolean.TRUE);
        } else if (((EIDEnrollActivity) activity).certificateType == CertificateType.ETEMAD) {
            AppInitializer.getInstance(activity.getApplicationContext());
            DatabaseHelper.put("ETEMAD_ENROLLMENT_KEY", Boolean.TRUE);
        }

        // Status 1 is passed only after the user info and flag writes are done.
        viewModel.errorState.postValue(new ResourceState(1, null, null));
    }

    @Override
    public void onError(PkiProcessException e) {
        viewModel.errorState.postValue(new ResourceState(3, null, e));
    }

    @Override
    public void onCsrCreated(String csr) {
        final String etemadCode;
        final String etemadName;
        final String etemadType;

        // The etemad fields are sent only for ETEMAD certificates; every other type submits them
        // as null.
        if (((EIDEnrollActivity) activity).certificateType.equals(CertificateType.ETEMAD)) {
            etemadCode = this.etemadCode;
            etemadName = this.etemadName;
            etemadType = this.etemadType;
        } else {
            etemadCode = null;
            etemadName = null;
            etemadType = null;
        }

        // A null city becomes "", and the other fields pass through unchanged. The image is
        // whatever CapturedImage holds right now, possibly null. IssueCertificateAction gets this
        // task and the CSR.
        viewModel.registerCustomer(
                personInfo.getFirstName(),
                personInfo.getLastName(),
                personInfo.city == null ? "" : personInfo.city,
                birthDate,
                CapturedImage.INSTANCE.image,
                etemadCode, etemadName, etemadType,
                fatherName,
                maritalStatus, addressType,
                certificateProfile, certificateUsage,
                cardSerial, cardIssuer,
                cardIssueDate, cardExpiryDate,
                cardPlace, cardNumber,
                new IssueCertificateAction(this, csr));
    }
}
