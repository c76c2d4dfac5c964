package app.liveness;

import com.ixnolin.norritix.core.business.models.network.ClientEventRequestDto;
import com.ixnolin.norritix.core.business.models.network.ClientEventResponseDto;
import com.ixnolin.norritix.core.business.models.network.GetConfigRequestDto;
import com.ixnolin.norritix.core.business.models.network.GetConfigResponseDto;
import com.ixnolin.norritix.core.business.models.network.Liveness2DRequestDto;
import com.ixnolin.norritix.core.business.models.network.Liveness2DResponseDto;
import com.ixnolin.norritix.core.business.models.network.Liveness3DRequestDto;
import com.ixnolin.norritix.core.business.models.network.Liveness3DResponseDto;

import retrofit2.Response;

/**
 * Each call yields Retrofit's full Response wrapper, so callers can read the HTTP status and error
 * body as well as the parsed DTO. The 3D and 2D checks use separate endpoints.
 */
public interface LivenessApi {

    @iq.o_2("customer/get-sdk-config")
    tk.e_2<Response<GetConfigResponseDto>> sdkConfig(@iq.a_2 GetConfigRequestDto getConfigRequestDto);

    @iq.o_2("authenticate/v2/checkLiveness")
    tk.e_2<Response<Liveness3DResponseDto>> check3D(@iq.a_2 Liveness3DRequestDto liveness3DRequestDto);

    @iq.o_2("authenticate/v2/checkLiveness2d")
    tk.e_2<Response<Liveness2DResponseDto>> check2D(@iq.a_2 Liveness2DRequestDto liveness2DRequestDto);

    @iq.o_2("customer/client-event")
    tk.e_2<Response<ClientEventResponseDto>> clientEvent(@iq.a_2 ClientEventRequestDto clientEventRequestDto);
}
