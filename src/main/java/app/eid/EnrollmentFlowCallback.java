/*
 * Receives the certificate flow's outcomes for one enrollment. A CSR reaching onCsrCreated is
 * submitted with the stored form fields through registerCustomer. onCertificateImported stores the
 * customer info and a per-type enrollment flag, then posts status 1. onError posts status 3, the
 * same status codes EnrollResultListener uses. The activity must be an EIDEnrollActivity, since
 * both onCertificateImported and onCsrCreated read its certificateType.
 */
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
public final class EnrollmentFlowCallback extends FlowCallback {
    /**
     * Its customerInfoState must hold a ResourceState by import time, and its enrollResultState
     * receives the outcome.
     */
    public final EnrollRepository repository;
    /**
     * Cast to EIDEnrollActivity whenever the certificate type is needed.
     */
    public final Activity activity;
    public final String foreignFirstName;
    public final String foreignLastName;
    public final String foreignFatherName;
    /**
     * Supplies the national code, the card serial and the birth date at submission.
     */
    public final PersonInfo personInfo;
    public final String authToken;
    public final String email;
    public final MaritalStatus maritalStatus;
    public final LabeledAddressType addressType;
    public final City city;
    public final ProvinceItem province;
    public final String postalCode;
    public final String address;
    public final String plate;
    public final String unit;
    public final String mobileNumber;
    public final String shahabCode;
    public final CertificateHandler handler;

    public EnrollmentFlowCallback(EnrollRepository repository, FragmentActivity activity, String foreignFirstName,
                   String foreignLastName, String foreignFatherName,
                   PersonInfo personInfo, String authToken, String email, MaritalStatus maritalStatus,
                   LabeledAddressType addressType, City city,
                   ProvinceItem province, String postalCode, String address,
                   String plate, String unit, String mobileNumber, String shahabCode,
                   CertificateHandler handler) {
        this.repository = repository;
        this.activity = activity;
        this.foreignFirstName = foreignFirstName;
        this.foreignLastName = foreignLastName;
        this.foreignFatherName = foreignFatherName;
        this.personInfo = personInfo;
        this.authToken = authToken;
        this.email = email;
        this.maritalStatus = maritalStatus;
        this.addressType = addressType;
        this.city = city;
        this.province = province;
        this.postalCode = postalCode;
        this.address = address;
        this.plate = plate;
        this.unit = unit;
        this.mobileNumber = mobileNumber;
        this.shahabCode = shahabCode;
        this.handler = handler;
    }

    @Override
    public void onCertificateImported() {
        // The return value is discarded; it is called before every DatabaseHelper.put in this
        // method.
        AppInitializer.getInstance(activity.getApplicationContext());
        ResourceState customerInfo = (ResourceState) repository.customerInfoState.getValue();
        // This throws before anything is written, so missing customer info leaves no stored user
        // info and no enrollment flag.
        Objects.requireNonNull(customerInfo);
        // The stored value is the ResourceState's data, cast to IdentityInfo, so that data must be
        // an IdentityInfo.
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
        repository.enrollResultState.postValue(new ResourceState(1, null, null));
    }

    @Override
    public void onError(PkiProcessException e) {
        // Same shape as EnrollResultListener.onFailure: status 3, no data, the exception third.
        repository.enrollResultState.postValue(new ResourceState(3, null, e));
    }

    @Override
    public void onCsrCreated(String csr) {
        final String foreignFirstName;
        final String foreignLastName;
        final String foreignFatherName;

        // The foreign names are sent only for ETEMAD certificates; every other type submits them
        // as null.
        if (((EIDEnrollActivity) activity).certificateType.equals(CertificateType.ETEMAD)) {
            foreignFirstName = this.foreignFirstName;
            foreignLastName = this.foreignLastName;
            foreignFatherName = this.foreignFatherName;
        } else {
            foreignFirstName = null;
            foreignLastName = null;
            foreignFatherName = null;
        }

        // A null birth date becomes "", and the other fields pass through unchanged. The image is
        // whatever SignatureImage holds right now, possibly null. IssueCertificateAction gets this
        // flow callback and the CSR.
        repository.registerCustomer(
                personInfo.getNationalCode(),
                personInfo.getCardSerial(),
                personInfo.birthDate == null ? "" : personInfo.birthDate,
                authToken,
                SignatureImage.INSTANCE.image,
                foreignFirstName, foreignLastName, foreignFatherName,
                email,
                maritalStatus, addressType,
                city, province,
                postalCode, address,
                plate, unit,
                mobileNumber, shahabCode,
                new IssueCertificateAction(this, csr));
    }
}
