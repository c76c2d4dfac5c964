/*
 * Gives the liveness tests the shared eID test server and a real authentication reference token
 * issued by it. server() only delegates to EidStandIn.start(), so every caller reaches the one
 * server that EidStandIn holds. authenticationToken makes two blocking calls through the liveness
 * client, in a fixed order: the 2D check yields a liveness reference token, the match request must
 * carry that token, and the match response supplies the token returned.
 */
package app.eid;

import android.graphics.Bitmap;

import api.client.LivenessClient;

import app.liveness.LivenessApi;

import com.ixnolin.norritix.business.models.network.Match2D2DBySsnRequestDto;
import com.ixnolin.norritix.business.models.network.Match2D2DResponseDto;
import com.ixnolin.norritix.core.business.models.network.CameraSizeRequestDto;
import com.ixnolin.norritix.core.business.models.network.Liveness2DRequestDto;
import com.ixnolin.norritix.core.business.models.network.Liveness2DResponseDto;

import eidserver.EidServer;

/**
 * The server stand-in of the eID tests, for the liveness tests: EciesCipher takes one server key
 * per process, so all tests share one server.
 */
public final class StandInAccess {

    public static EidServer server() throws Exception {
        return EidStandIn.start();
    }

    /**
     * An authentication reference token for the person, as the face screens get it: a passed 2D
     * liveness check, then the face match, through the liveness client.
     */
    public static String authenticationToken(String nationalCode) throws Exception {
        EidServer server = server();
        // Re-initializing rebinds the LivenessClient singleton to this server with a newly issued
        // commission token, and its error callback discards whatever it is given.
        LivenessClient.initialize(server.baseUrl(), server.apiKey(), server.host(), server.publicKeyPin(),
                server.newCommissionToken(600_000L), "AUTHENTICATION", e -> { });
        LivenessApi api = (LivenessApi) LivenessClient.getInstance().getApiClient().createService(LivenessApi.class);
        // The face image is a blank 100x100 ARGB bitmap, encoded to base64 at quality 80, and the
        // camera size sent matches its dimensions.
        Bitmap face = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Liveness2DResponseDto liveness = api.check2D(new Liveness2DRequestDto(BitmapUtils.bitmapToBase64(face, 80),
                nationalCode, new CameraSizeRequestDto(100, 100))).blockingFirst().body();
        // The match pairs the national code with the liveness token just returned, so check2D must
        // have run first; the third argument is left null.
        Match2D2DResponseDto match = api.match2D2D(new Match2D2DBySsnRequestDto(nationalCode,
                liveness.getLivenessReferenceToken(), null)).blockingFirst().body();
        return match.getAuthenticationReferenceToken();
    }

    private StandInAccess() {
    }
}
