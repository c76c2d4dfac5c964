/*
 * Adds a face-match step to the liveness flow. A living result is not published straight away; its
 * reference token is sent with the configured getSsn and serial number, and only the match reply
 * becomes the published result. A non-living result goes to the base class unchanged. Progress
 * moves from START_AUTHENTICATION to RECEIVE_AUTHENTICATION_RESULT, and failures end in result as
 * an error.
 */
package viewmodels;

import android.app.Application;

import api.client.LivenessClient;

import app.liveness.LivenessResponseCallback;
import app.model.CaptureMode;
import app.model.LivenessResult;
import app.model.LoadResult;
import app.model.ProgressState;

import com.ixnolin.norritix.business.models.network.Match2D2DResponseDto;
import com.ixnolin.norritix.core.business.exceptions.NetworkException;
import com.ixnolin.norritix.core.business.exceptions.NorritixException;

import retrofit2.Response;

/**
 * The analysis of the authentication flow: after a living result the face is matched, by the
 * liveness check's token, with the national card of the configured national code and serial
 * number. The result's message is then the authentication's reference token.
 */
public final class AnalyzerViewModel extends ProgressViewModel {

    public AnalyzerViewModel(Application application, CaptureMode mode) {
        super(application, mode);
    }

    @Override
    protected void onLivenessResult(LivenessResult livenessResult) {
        // A non-living result needs no match, so the base class publishes it as the success value.
        if (!livenessResult.isLiving()) {
            super.onLivenessResult(livenessResult);
            return;
        }
        progressState.setValue(ProgressState.START_AUTHENTICATION);
        LivenessClient.getInstance()
                .sendMatch2D2D(configuration.getSsn(), livenessResult.getReferenceToken(), configuration.getSerialNumber())
                .subscribe(response -> onMatched((Response<Match2D2DResponseDto>) response), error -> {
                    // An error the mapper turns into null is not reported, so result keeps the
                    // loading value that start set.
                    NorritixException exception = LivenessResponseCallback.toNorritixException((Throwable) error);
                    if (exception != null) {
                        onError(exception);
                    }
                });
    }

    private void onMatched(Response<Match2D2DResponseDto> response) {
        Match2D2DResponseDto body = response.body();
        // A failed HTTP status and a successful reply without a body both end as a
        // NetworkException.
        if (!response.isSuccessful() || body == null) {
            onError(new NetworkException());
            return;
        }
        progressState.setValue(ProgressState.RECEIVE_AUTHENTICATION_RESULT);
        // The match outcome replaces the liveness one: isMatched becomes the living flag, and the
        // authentication reference token replaces the liveness token.
        result.setValue(LoadResult.success(new LivenessResult(body.isMatched(), body.getAuthenticationReferenceToken())));
    }
}
