/*
 * Declares the HTTP endpoints of the client as a Retrofit interface whose implementation Retrofit
 * builds at runtime. Every method is a POST that serializes one request DTO as the JSON body and
 * returns an RxJava Observable of the raw Retrofit Response. Non-2xx replies therefore arrive
 * through onNext, and callers must check isSuccessful and errorBody themselves. Transport failures
 * such as timeouts or TLS errors arrive through onError. Nothing is sent until the Observable is
 * subscribed, and the relative paths resolve against the base URL of the Retrofit instance that
 * creates the service.
 */
package app.eid;

import com.ixnolin.norritix.eid.business.models.network.ClientEventRequestDto;
import com.ixnolin.norritix.eid.business.models.network.ClientEventResponseDto;
import com.ixnolin.norritix.eid.business.models.network.GenerateTicketRequestDto;
import com.ixnolin.norritix.eid.business.models.network.GenerateTicketResponseDto;
import com.ixnolin.norritix.eid.business.models.network.GetAddressByPostalCodeRequestDto;
import com.ixnolin.norritix.eid.business.models.network.GetAddressByPostalCodeResponseDto;
import com.ixnolin.norritix.eid.business.models.network.GetCityInformationRequestDto;
import com.ixnolin.norritix.eid.business.models.network.GetCityInformationResponseDto;
import com.ixnolin.norritix.eid.business.models.network.GetCustomerInformationRequestDto;
import com.ixnolin.norritix.eid.business.models.network.GetCustomerInformationResponseDto;
import com.ixnolin.norritix.eid.business.models.network.GetProvinceInformationRequestDto;
import com.ixnolin.norritix.eid.business.models.network.GetProvinceInformationResponseDto;
import com.ixnolin.norritix.eid.business.models.network.IssueCertificateRequestDto;
import com.ixnolin.norritix.eid.business.models.network.IssueCertificateResponseDto;
import com.ixnolin.norritix.eid.business.models.network.RegisterCustomerInformationRequestDto;
import com.ixnolin.norritix.eid.business.models.network.RegisterCustomerInformationResponseDto;
import com.ixnolin.norritix.eid.business.models.network.ScanMelliCardRequestDto;
import com.ixnolin.norritix.eid.business.models.network.ScanMelliCardResponseDto;
import com.ixnolin.norritix.eid.business.models.network.ValidateTicketAndShahkarRequestDto;
import com.ixnolin.norritix.eid.business.models.network.ValidateTicketAndShahkarResponseDto;

import config.SdkConfigRequestDto;

/**
 * Implementations come from Retrofit. IssueCertificateAction reaches one through
 * EidApiClient.getInstance().api and observes its reply on the Android main thread.
 */
public interface ApiService {
    @retrofit2.http.POST("customer/client-event")
    io.reactivex.Observable<retrofit2.Response<ClientEventResponseDto>> clientEvent(@retrofit2.http.Body ClientEventRequestDto clientEventRequestDto);

    @retrofit2.http.POST("ticket/v1/generate-ticket")
    io.reactivex.Observable<retrofit2.Response<GenerateTicketResponseDto>> generateTicket(@retrofit2.http.Body GenerateTicketRequestDto generateTicketRequestDto);

    @retrofit2.http.POST("external-inquiries/address-by-postal-code")
    io.reactivex.Observable<retrofit2.Response<GetAddressByPostalCodeResponseDto>> getAddressByPostalCode(@retrofit2.http.Body GetAddressByPostalCodeRequestDto getAddressByPostalCodeRequestDto);

    /**
     * CityListCallback turns the getCitiesMetadata list of the reply into City objects and caches
     * the result per province.
     */
    @retrofit2.http.POST("country-division/v1/city")
    io.reactivex.Observable<retrofit2.Response<GetCityInformationResponseDto>> getCityInformation(@retrofit2.http.Body GetCityInformationRequestDto getCityInformationRequestDto);

    @retrofit2.http.POST("customer/customer-info")
    io.reactivex.Observable<retrofit2.Response<GetCustomerInformationResponseDto>> getCustomerInformation(@retrofit2.http.Body GetCustomerInformationRequestDto getCustomerInformationRequestDto);

    @retrofit2.http.POST("country-division/v1/province")
    io.reactivex.Observable<retrofit2.Response<GetProvinceInformationResponseDto>> getProvinceInformation(@retrofit2.http.Body GetProvinceInformationRequestDto getProvinceInformationRequestDto);

    /**
     * The only method not bound to a response DTO: the body is typed as Object, so callers get
     * whatever the configured converter builds for Object and must inspect it themselves.
     */
    @retrofit2.http.POST("customer/get-sdk-config")
    io.reactivex.Observable<retrofit2.Response<Object>> getSdkConfig(@retrofit2.http.Body SdkConfigRequestDto sdkConfigRequestDto);

    /**
     * IssueCertificateCallback imports the certificate from the reply. On failure it reads
     * exceptionName from the error body to choose the exception.
     */
    @retrofit2.http.POST("certificate/issue-certificate")
    io.reactivex.Observable<retrofit2.Response<IssueCertificateResponseDto>> issueCertificate(@retrofit2.http.Body IssueCertificateRequestDto issueCertificateRequestDto);

    @retrofit2.http.POST("customer/register-customer-info")
    io.reactivex.Observable<retrofit2.Response<RegisterCustomerInformationResponseDto>> registerCustomerInformation(@retrofit2.http.Body RegisterCustomerInformationRequestDto registerCustomerInformationRequestDto);

    /**
     * This path is camelCase and versioned, unlike the customer and certificate paths, and it must
     * match exactly because URL paths are case-sensitive.
     */
    @retrofit2.http.POST("scan/v1/scanIdentificationCard")
    io.reactivex.Observable<retrofit2.Response<ScanMelliCardResponseDto>> scanMelliCard(@retrofit2.http.Body ScanMelliCardRequestDto scanMelliCardRequestDto);

    @retrofit2.http.POST("ticket/v1/validate-ticket-and-shahkar")
    io.reactivex.Observable<retrofit2.Response<ValidateTicketAndShahkarResponseDto>> validateTicketAndShahkar(@retrofit2.http.Body ValidateTicketAndShahkarRequestDto validateTicketAndShahkarRequestDto);
}
