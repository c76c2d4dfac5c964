/*
 * Retrofit endpoints used by this module, each a POST that sends its DTO as the request body, with
 * paths relative to the client's base URL. They fetch the SDK configuration, run the 3D and 2D
 * liveness checks, run a 2D-to-2D match and report a client event. Every call returns an
 * Observable of retrofit Response. HTTP error statuses therefore arrive as Response objects
 * carrying the status and error body, while network failures still end the stream with an error.
 */
package app.liveness;

import com.ixnolin.norritix.business.models.network.Match2D2DBySsnRequestDto;
import com.ixnolin.norritix.business.models.network.Match2D2DResponseDto;
import com.ixnolin.norritix.core.business.models.network.GetConfigRequestDto;
import com.ixnolin.norritix.core.business.models.network.GetConfigResponseDto;
import com.ixnolin.norritix.core.business.models.network.Liveness2DRequestDto;
import com.ixnolin.norritix.core.business.models.network.Liveness2DResponseDto;
import com.ixnolin.norritix.core.business.models.network.Liveness3DRequestDto;
import com.ixnolin.norritix.core.business.models.network.Liveness3DResponseDto;
import com.ixnolin.norritix.eid.business.models.network.ClientEventRequestDto;
import com.ixnolin.norritix.eid.business.models.network.ClientEventResponseDto;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LivenessApi {

    @POST("customer/get-sdk-config")
    Observable<Response<GetConfigResponseDto>> sdkConfig(@Body GetConfigRequestDto getConfigRequestDto);

    @POST("authenticate/v2/checkLiveness")
    Observable<Response<Liveness3DResponseDto>> check3D(@Body Liveness3DRequestDto liveness3DRequestDto);

    @POST("authenticate/v2/checkLiveness2d")
    Observable<Response<Liveness2DResponseDto>> check2D(@Body Liveness2DRequestDto liveness2DRequestDto);

    @POST("authenticate/v2/match2d2d")
    Observable<Response<Match2D2DResponseDto>> match2D2D(@Body Match2D2DBySsnRequestDto match2D2DBySsnRequestDto);

    @POST("customer/client-event")
    Observable<Response<ClientEventResponseDto>> clientEvent(@Body ClientEventRequestDto clientEventRequestDto);
}
