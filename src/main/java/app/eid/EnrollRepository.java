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

    public EnrollCallback callback;
    /**
     * submitEnrollment and startEnrollment read serialNumber (the national code) from this without
     * a null check; the launcher sets it before the flow starts.
     */
    public EnrollmentData pendingData;

    // =================== LiveData ===================
    public final MutableLiveData customerInfoState = new MutableLiveData();
    public final MutableLiveData<ProvinceItem> addressState = new MutableLiveData<>();
    public final MutableLiveData<City> registerState = new MutableLiveData<>();
    public final MutableLiveData<CategoryItem> ticketState = new MutableLiveData<>();
    public final MutableLiveData<ResourceState<AddressInfo>> enrollState = new MutableLiveData<>();
    public final MutableLiveData<ResourceState<ForeignNameInfo>> navigationState = new MutableLiveData<>();
    public final MutableLiveData<ResourceState<?>> errorState = new MutableLiveData<>();

    public static EnrollRepository getInstance() {
        return instance;
    }

    /**
     * Requires tertiaryState to already hold a ResourceState whose data is a PersonInfo;
     * otherwise requireNonNull or the cast throws. A null city code is sent as an empty string, so
     * the request always carries a value.
     */
    public final void fetchCustomerInformation(String nationalCode) {
        ResourceState state = (ResourceState) EnrollmentState.INSTANCE.tertiaryState.getValue();
        Objects.requireNonNull(state);
        PersonInfo info = (PersonInfo) state.data;
        AnalyticsClient analytics = AnalyticsClient.getInstance();
        String cityCode = info.city;

        analytics.api.getCustomerInformation(new GetCustomerInformationRequestDto(
                info.getFirstName(),
                nationalCode,
                info.getLastName(),
                cityCode == null ? "" : cityCode
        )).subscribe(new CustomerInfoCallback(this));
    }

    /**
     * Has the same person-info precondition as fetchCustomerInformation. Only the first name comes
     * from the stored info; the postal and national codes are passed in.
     */
    public final void fetchAddressByPostalCode(String postalCode, String nationalCode) {
        ResourceState state = (ResourceState) EnrollmentState.INSTANCE.tertiaryState.getValue();
        Objects.requireNonNull(state);
        String firstName = ((PersonInfo) state.data).getFirstName();

        AnalyticsClient.getInstance().api
                .getAddressByPostalCode(new GetAddressByPostalCodeRequestDto(firstName, postalCode, nationalCode))
                .subscribe(new PostalCodeCallback(this));
    }

    /**
     * The address type and marital status are converted by constant name, so every AddressType2
     * and MaritalStatus constant needs a same-named counterpart or valueOf throws
     * IllegalArgumentException. city and province must be non-null.
     */
    public final void registerCustomer(String firstName, String lastName, String cityCode,
                                  String nationalCode, Bitmap bitmap, String fatherName,
                                  String birthPlace, String birthDate, String mobile,
                                  MaritalStatus maritalStatus, AddressType2 addressType,
                                  City city, ProvinceItem province,
                                  String postalCode, String address, String plate, String unit,
                                  String ticketCode, String serialNumber,
                                  EnrollListener result) {
        AnalyticsClient analytics = AnalyticsClient.getInstance();
        // City and province codes are sent as decimal text, for example 23 becomes "23".
        String cityCodeText = String.valueOf(city.getCode());
        String provinceCodeText = String.valueOf(province.getCode());

        CustomerRegisterAddress address2 = new CustomerRegisterAddress(
                AddressType.valueOf(addressType.name()),
                address,
                postalCode,
                unit,
                cityCodeText,
                provinceCodeText,
                plate
        );

        // The photo is sent as Base64 at the image quality configured on the service locator.
        RegisterCustomerInformationRequestDto content = new RegisterCustomerInformationRequestDto(
                firstName,
                nationalCode,
                mobile,
                fatherName,
                birthPlace,
                birthDate,
                MarriageStatus.valueOf(maritalStatus.name()),
                address2,
                BitmapUtils.bitmapToBase64(bitmap, ServiceLocator.getInstance().service.imageQuality),
                lastName,
                cityCode,
                serialNumber
        );

        // ticketCode, address and postalCode go only to ServiceCallback, not into the request. The
        // result is observed on the scheduler from SchedulerProvider.
        analytics.api
                .registerCustomerInformation(content)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ServiceCallback(this, firstName, ticketCode, address, postalCode, result));
    }

    /**
     * Registers directly, without the certificate confirmation step. The caller's activity must be
     * an EIDEnrollActivity, or the cast throws. Person info, ticket info and pendingData must all
     * be present.
     */
    public final void submitEnrollment(String nationalCode, String fatherName, String birthPlace,
                                 String birthDate, String mobile,
                                 MaritalStatus maritalStatus, AddressType2 addressType,
                                 City city, ProvinceItem province,
                                 String postalCode, String address, String plate, String unit,
                                 FragmentActivity activity) {

        // The loading status (2) is published before the preconditions are checked, so if one of
        // them throws, errorState stays at loading.
        errorState.postValue(new ResourceState(2, null, null));

        ResourceState state = (ResourceState) EnrollmentState.INSTANCE.tertiaryState.getValue();
        Objects.requireNonNull(state);
        PersonInfo info = (PersonInfo) state.data;

        TicketInfo ticketInfo = (TicketInfo) AppRepository.instance.ticketInfoState.getValue();
        Objects.requireNonNull(ticketInfo);
        String ticketCode = ticketInfo.ticketCode;
        String serialNumber = pendingData.serialNumber;

        // Father name, birth place and birth date are only sent for ETEMAD certificates
        boolean isEtemad =
                ((EIDEnrollActivity) activity).certificateType.equals(CertificateType.ETEMAD);

        String cityCode = info.city;
        // The photo is read from CapturedImage.INSTANCE, so capture has to finish before this
        // call.
        registerCustomer(
                info.getFirstName(),
                info.getLastName(),
                cityCode == null ? "" : cityCode,
                nationalCode,
                CapturedImage.INSTANCE.image,
                isEtemad ? fatherName : null,
                isEtemad ? birthPlace : null,
                isEtemad ? birthDate : null,
                mobile,
                maritalStatus,
                addressType,
                city,
                province,
                postalCode,
                address,
                plate,
                unit,
                ticketCode,
                serialNumber,
                new StateCallback(this)
        );
    }

    /**
     * Unlike submitEnrollment, this routes through a certificate handler. EnrollmentTask is
     * installed as the listener, then the confirmation dialog runs. Father name, birth place and
     * birth date are passed on for every certificate type.
     */
    public final void startEnrollment(String nationalCode, String fatherName, String birthPlace,
                         String birthDate, String mobile,
                         MaritalStatus maritalStatus, AddressType2 addressType,
                         City city, ProvinceItem province,
                         String postalCode, String address, String plate, String unit,
                         FragmentActivity activity) {
        // Set at once (this runs on the main thread), so an error thrown below is not merged into
        // it by postValue and still reaches the screen as an error after the loading state.
        errorState.setValue(new ResourceState(2, null, null));

        try {
            ResourceState state = (ResourceState) EnrollmentState.INSTANCE.tertiaryState.getValue();
            Objects.requireNonNull(state);
            PersonInfo info = (PersonInfo) state.data;

            TicketInfo ticketInfo = (TicketInfo) AppRepository.instance.ticketInfoState.getValue();
            Objects.requireNonNull(ticketInfo);
            String ticketCode = ticketInfo.ticketCode;
            String serialNumber = pendingData.serialNumber;

            // The factory caches one handler per type, so this handler is the same instance the
            // call below shows the dialog on. The listener therefore stays attached.
            CertificateHandler handler = CertificateHandlerFactory.create(((EIDEnrollActivity) activity).certificateType);
            handler.listener = new EnrollmentTask(
                    this,
                    activity,
                    fatherName,
                    birthPlace,
                    birthDate,
                    info,
                    nationalCode,
                    mobile,
                    maritalStatus,
                    addressType,
                    city,
                    province,
                    postalCode,
                    address,
                    plate,
                    unit,
                    ticketCode,
                    serialNumber,
                    handler
            );

            EnrollmentData data = new EnrollmentData(
                    fatherName,
                    birthPlace,
                    birthDate,
                    mobile,
                    pendingData.serialNumber,
                    ticketCode,
                    info.getFirstName()
            );

            CertificateHandlerFactory.create(((EIDEnrollActivity) activity).certificateType)
                    .generateKeyAndCsr(activity, data);

        } catch (PkiProcessException e) {
            // Published with error status 3, as is.
            errorState.postValue(new ResourceState(3, null, e));
        } catch (ProcessException e) {
            // Any other ProcessException is wrapped, so errorState always carries a
            // PkiProcessException.
            errorState.postValue(new ResourceState(3, null, new PkiProcessException(e)));
        }
    }

}
