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
 * Paths are relative and are resolved against the base URL of the Retrofit instance built from
 * this interface.
 */
public interface ApiService {
    @iq.o_2("customer/client-event")
    tk.e_2<retrofit2.f0_2<ClientEventResponseDto>> clientEvent(@iq.a_2 ClientEventRequestDto clientEventRequestDto);

    @iq.o_2("ticket/v1/generate-ticket")
    tk.e_2<retrofit2.f0_2<GenerateTicketResponseDto>> generateTicket(@iq.a_2 GenerateTicketRequestDto generateTicketRequestDto);

    @iq.o_2("external-inquiries/address-by-postal-code")
    tk.e_2<retrofit2.f0_2<GetAddressByPostalCodeResponseDto>> getAddressByPostalCode(@iq.a_2 GetAddressByPostalCodeRequestDto getAddressByPostalCodeRequestDto);

    @iq.o_2("country-division/v1/city")
    tk.e_2<retrofit2.f0_2<GetCityInformationResponseDto>> getCityInformation(@iq.a_2 GetCityInformationRequestDto getCityInformationRequestDto);

    @iq.o_2("customer/customer-info")
    tk.e_2<retrofit2.f0_2<GetCustomerInformationResponseDto>> getCustomerInformation(@iq.a_2 GetCustomerInformationRequestDto getCustomerInformationRequestDto);

    @iq.o_2("country-division/v1/province")
    tk.e_2<retrofit2.f0_2<GetProvinceInformationResponseDto>> getProvinceInformation(@iq.a_2 GetProvinceInformationRequestDto getProvinceInformationRequestDto);

    /**
     * The response is not bound to a DTO; callers get an untyped Object.
     */
    @iq.o_2("customer/get-sdk-config")
    tk.e_2<retrofit2.f0_2<Object>> getSdkConfig(@iq.a_2 SdkConfigRequestDto sdkConfigRequestDto);

    @iq.o_2("certificate/issue-certificate")
    tk.e_2<retrofit2.f0_2<IssueCertificateResponseDto>> issueCertificate(@iq.a_2 IssueCertificateRequestDto issueCertificateRequestDto);

    @iq.o_2("customer/register-customer-info")
    tk.e_2<retrofit2.f0_2<RegisterCustomerInformationResponseDto>> registerCustomerInformation(@iq.a_2 RegisterCustomerInformationRequestDto registerCustomerInformationRequestDto);

    @iq.o_2("scan/v1/scanIdentificationCard")
    tk.e_2<retrofit2.f0_2<ScanMelliCardResponseDto>> scanMelliCard(@iq.a_2 ScanMelliCardRequestDto scanMelliCardRequestDto);

    @iq.o_2("ticket/v1/validate-ticket-and-shahkar")
    tk.e_2<retrofit2.f0_2<ValidateTicketAndShahkarResponseDto>> validateTicketAndShahkar(@iq.a_2 ValidateTicketAndShahkarRequestDto validateTicketAndShahkarRequestDto);
}
