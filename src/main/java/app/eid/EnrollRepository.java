package app.eid;

import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import com.ixnolin.norritix.eid.app.activities.EIDEnrollActivity;
import com.ixnolin.norritix.eid.business.exceptions.PkiProcessException;
import com.ixnolin.norritix.eid.business.exceptions.ProcessException;
import com.ixnolin.norritix.eid.business.models.CertificateType;
import com.ixnolin.norritix.eid.business.models.network.AddressType;
import com.ixnolin.norritix.eid.business.models.network.CustomerRegisterAddress;
import com.ixnolin.norritix.eid.business.models.network.GetAddressByPostalCodeRequestDto;
import com.ixnolin.norritix.eid.business.models.network.GetCustomerInformationRequestDto;
import com.ixnolin.norritix.eid.business.models.network.MarriageStatus;
import com.ixnolin.norritix.eid.business.models.network.RegisterCustomerInformationRequestDto;

import java.util.Objects;

import items.CategoryItem;
import model.City;
import model.ProvinceItem;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Process-wide singleton for the enrollment flow. Network callbacks receive this instance and
 * publish their results into the LiveData fields below.
 */
public final class EnrollRepository {
    public static final EnrollRepository instance = new EnrollRepository();

    public UserInformationForm form;
    /**
     * submitEnrollment and startEnrollment read serialNumber (the national code) from this without
     * a null check; the launcher sets it before the flow starts.
     */
    public EnrollmentData pendingData;

    // =================== LiveData ===================
    public final MutableLiveData customerInfoState = new MutableLiveData();
    public final MutableLiveData<ProvinceItem> selectedProvince = new MutableLiveData<>();
    public final MutableLiveData<City> selectedCity = new MutableLiveData<>();
    public final MutableLiveData<CategoryItem> selectedAddressType = new MutableLiveData<>();
    public final MutableLiveData<ResourceState<AddressInfo>> postalAddressState = new MutableLiveData<>();
    public final MutableLiveData<ResourceState<ForeignNameInfo>> foreignNamesState = new MutableLiveData<>();
    public final MutableLiveData<ResourceState<?>> enrollResultState = new MutableLiveData<>();

    public static EnrollRepository getInstance() {
        return instance;
    }

    /**
     * Requires personInfoState to already hold a ResourceState whose data is a PersonInfo;
     * otherwise requireNonNull or the cast throws. A null birth date is sent as an empty string, so
     * the request always carries a value.
     */
    public final void fetchCustomerInformation(String authToken) {
        ResourceState state = EnrollmentState.INSTANCE.personInfoState.getValue();
        Objects.requireNonNull(state);
        PersonInfo info = (PersonInfo) state.data;
        EidApiClient client = EidApiClient.getInstance();
        String birthDate = info.birthDate;

        client.api.getCustomerInformation(new GetCustomerInformationRequestDto(
                info.getNationalCode(),
                authToken,
                info.getCardSerial(),
                birthDate == null ? "" : birthDate
        )).subscribe(new CustomerInfoCallback(this));
    }

    /**
     * Has the same person-info precondition as fetchCustomerInformation. Only the national code
     * comes from the stored info; the token and postal code are passed in.
     */
    public final void fetchAddressByPostalCode(String authToken, String postalCode) {
        ResourceState state = EnrollmentState.INSTANCE.personInfoState.getValue();
        Objects.requireNonNull(state);
        String nationalCode = ((PersonInfo) state.data).getNationalCode();

        EidApiClient.getInstance().api
                .getAddressByPostalCode(new GetAddressByPostalCodeRequestDto(nationalCode, authToken, postalCode))
                .subscribe(new PostalCodeCallback(this));
    }

    /**
     * The address type and marital status are converted by constant name, so every LabeledAddressType
     * and MaritalStatus constant needs a same-named counterpart or valueOf throws
     * IllegalArgumentException. city and province must be non-null.
     */
    public final void registerCustomer(String nationalCode, String cardSerial, String birthDate,
                                  String authToken, Bitmap signature, String foreignFirstName,
                                  String foreignLastName, String foreignFatherName, String email,
                                  MaritalStatus maritalStatus, LabeledAddressType addressType,
                                  City city, ProvinceItem province,
                                  String postalCode, String address, String plate, String unit,
                                  String mobileNumber, String shahabCode,
                                  EnrollListener listener) {
        EidApiClient client = EidApiClient.getInstance();
        // City and province codes are sent as decimal text, for example 23 becomes "23".
        String cityCodeText = String.valueOf(city.getCode());
        String provinceCodeText = String.valueOf(province.getCode());

        CustomerRegisterAddress customerAddress = new CustomerRegisterAddress(
                AddressType.valueOf(addressType.name()),
                address,
                postalCode,
                unit,
                cityCodeText,
                provinceCodeText,
                plate
        );

        // The signature is sent as Base64 at the image quality configured on the service locator.
        RegisterCustomerInformationRequestDto request = new RegisterCustomerInformationRequestDto(
                nationalCode,
                authToken,
                email,
                foreignFirstName,
                foreignLastName,
                foreignFatherName,
                MarriageStatus.valueOf(maritalStatus.name()),
                customerAddress,
                BitmapUtils.bitmapToBase64(signature, ServiceLocator.getInstance().settings.imageQuality),
                cardSerial,
                birthDate,
                shahabCode
        );

        // mobileNumber goes only to RegisterCustomerCallback, not into the request. The result is
        // observed on the main thread.
        client.api
                .registerCustomerInformation(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RegisterCustomerCallback(this, nationalCode, mobileNumber, address, postalCode, listener));
    }

    /**
     * Registers directly, without the certificate confirmation step. The caller's activity must be
     * an EIDEnrollActivity, or the cast throws. Person info, ticket info and pendingData must all
     * be present.
     */
    public final void submitEnrollment(String authToken, String foreignFirstName, String foreignLastName,
                                 String foreignFatherName, String email,
                                 MaritalStatus maritalStatus, LabeledAddressType addressType,
                                 City city, ProvinceItem province,
                                 String postalCode, String address, String plate, String unit,
                                 FragmentActivity activity) {

        // The loading status (2) is published before the preconditions are checked, so if one of
        // them throws, enrollResultState stays at loading.
        enrollResultState.postValue(new ResourceState(2, null, null));

        ResourceState state = EnrollmentState.INSTANCE.personInfoState.getValue();
        Objects.requireNonNull(state);
        PersonInfo info = (PersonInfo) state.data;

        TicketInfo ticketInfo = (TicketInfo) AppRepository.instance.ticketInfoState.getValue();
        Objects.requireNonNull(ticketInfo);
        String mobileNumber = ticketInfo.mobileNumber;
        String serialNumber = pendingData.serialNumber;

        // The foreign names are only sent for ETEMAD certificates
        boolean isEtemad =
                ((EIDEnrollActivity) activity).certificateType.equals(CertificateType.ETEMAD);

        String birthDate = info.birthDate;
        // The signature is read from SignatureImage.INSTANCE, so drawing has to finish before this
        // call.
        registerCustomer(
                info.getNationalCode(),
                info.getCardSerial(),
                birthDate == null ? "" : birthDate,
                authToken,
                SignatureImage.INSTANCE.image,
                isEtemad ? foreignFirstName : null,
                isEtemad ? foreignLastName : null,
                isEtemad ? foreignFatherName : null,
                email,
                maritalStatus,
                addressType,
                city,
                province,
                postalCode,
                address,
                plate,
                unit,
                mobileNumber,
                serialNumber,
                new EnrollResultListener(this)
        );
    }

    /**
     * Unlike submitEnrollment, this routes through a certificate handler. EnrollmentFlowCallback is
     * installed as the listener, then the biometric prompt for the key pair runs. The foreign
     * names are passed on for every certificate type.
     */
    public final void startEnrollment(String authToken, String foreignFirstName, String foreignLastName,
                         String foreignFatherName, String email,
                         MaritalStatus maritalStatus, LabeledAddressType addressType,
                         City city, ProvinceItem province,
                         String postalCode, String address, String plate, String unit,
                         FragmentActivity activity) {
        // Set at once (this runs on the main thread), so an error thrown below is not merged into
        // it by postValue and still reaches the screen as an error after the loading state.
        enrollResultState.setValue(new ResourceState(2, null, null));

        try {
            ResourceState state = EnrollmentState.INSTANCE.personInfoState.getValue();
            Objects.requireNonNull(state);
            PersonInfo info = (PersonInfo) state.data;

            TicketInfo ticketInfo = (TicketInfo) AppRepository.instance.ticketInfoState.getValue();
            Objects.requireNonNull(ticketInfo);
            String mobileNumber = ticketInfo.mobileNumber;
            String serialNumber = pendingData.serialNumber;

            // The factory caches one handler per type, so this handler is the same instance the
            // call below shows the prompt on. The listener therefore stays attached.
            CertificateHandler handler = CertificateHandlerFactory.create(((EIDEnrollActivity) activity).certificateType);
            handler.listener = new EnrollmentFlowCallback(
                    this,
                    activity,
                    foreignFirstName,
                    foreignLastName,
                    foreignFatherName,
                    info,
                    authToken,
                    email,
                    maritalStatus,
                    addressType,
                    city,
                    province,
                    postalCode,
                    address,
                    plate,
                    unit,
                    mobileNumber,
                    serialNumber,
                    handler
            );

            EnrollmentData data = new EnrollmentData(
                    foreignFirstName,
                    foreignLastName,
                    foreignFatherName,
                    email,
                    pendingData.serialNumber,
                    mobileNumber,
                    info.getNationalCode()
            );

            CertificateHandlerFactory.create(((EIDEnrollActivity) activity).certificateType)
                    .generateKeyAndCsr(activity, data);

        } catch (PkiProcessException e) {
            // Published with error status 3, as is.
            enrollResultState.postValue(new ResourceState(3, null, e));
        } catch (ProcessException e) {
            // Any other ProcessException is wrapped, so enrollResultState always carries a
            // PkiProcessException.
            enrollResultState.postValue(new ResourceState(3, null, new PkiProcessException(e)));
        }
    }

}
