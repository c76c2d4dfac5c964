/*
 * Observes the national card scan request and turns its outcome into personInfoState updates on
 * the shared EnrollmentState. Transport errors map to connectivity exception types, and an error
 * response maps by the server's exception name. A successful body becomes a PersonInfo built from
 * its SSN, serial and birthdate.
 */
package app.eid;

import com.ixnolin.norritix.eid.business.models.network.ExceptionInfoDto;
import com.ixnolin.norritix.eid.business.models.network.ScanMelliCardResponseDto;

import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

import javax.net.ssl.SSLPeerUnverifiedException;

import retrofit2.Response;

/**
 * Passes the card scan outcome to personInfoState: status 2 on subscribe, then 1 with PersonInfo or
 * 3 with an exception.
 */
public final class ScanCardCallback implements io.reactivex.Observer {

    public final EnrollmentState state;

    public ScanCardCallback(EnrollmentState state) {
        this.state = state;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable t) {
        // A closed SDK posts nothing, leaving status 2 in place.
        if (t instanceof SdkClosedException) {
            return;
        }

        // UnknownServiceException is grouped with SSLPeerUnverifiedException here, and both are
        // reported as CertificatePinningException. A SocketTimeoutException is an
        // InterruptedIOException, so it becomes RequestTimeoutException.
        if (t instanceof SSLPeerUnverifiedException || t instanceof UnknownServiceException) {
            state.personInfoState.postValue(new ResourceState(3, null, new CertificatePinningException()));
        } else if (t instanceof InterruptedIOException) {
            state.personInfoState.postValue(new ResourceState(3, null, new RequestTimeoutException()));
        } else if (t instanceof SocketException) {
            state.personInfoState.postValue(new ResourceState(3, null, new ServerUnreachableException()));
        } else if (t instanceof UnknownHostException) {
            state.personInfoState.postValue(new ResourceState(3, null, new NoInternetException()));
        } else {
            state.personInfoState.postValue(new ResourceState(3, null, new NetworkException()));
        }
    }

    @Override
    public void onNext(Object response) {
        Response networkResponse = (Response) response;

        // A failed status or empty body starts as NetworkException.
        // IDCardRearAndFrontImagesNotMatchException becomes IdCardSideMismatchException,
        // IDCardDetectionException becomes IdCardNotDetectedException, and any other name keeps
        // the default.
        if (!networkResponse.isSuccessful() || networkResponse.body() == null) {
            NetworkException exception = new NetworkException();

            if (networkResponse.errorBody() != null) {
                try {
                    // Parse errors, or a null result from an empty body, are swallowed so the
                    // default exception is still posted.
                    ExceptionInfoDto exceptionInfoDto = new com.google.gson.Gson().fromJson(networkResponse.errorBody().charStream(), ExceptionInfoDto.class);
                    if ("IDCardRearAndFrontImagesNotMatchException".equals(exceptionInfoDto.getExceptionName())) {
                        exception = new IdCardSideMismatchException();
                    } else if ("IDCardDetectionException".equals(exceptionInfoDto.getExceptionName())) {
                        exception = new IdCardNotDetectedException();
                    }
                } catch (com.google.gson.JsonParseException | NullPointerException e) {}
            }

            state.personInfoState.postValue(new ResourceState(3, null, exception));
            return;
        }

        // The three fields are copied as the body gives them; none is checked for null here.
        PersonInfo personInfo = new PersonInfo(
                ((ScanMelliCardResponseDto) networkResponse.body()).getSsn(),
                ((ScanMelliCardResponseDto) networkResponse.body()).getSerial(),
                ((ScanMelliCardResponseDto) networkResponse.body()).getBirthdate());

        state.personInfoState.postValue(new ResourceState(1, personInfo, null));
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable handle) {
        state.personInfoState.postValue(new ResourceState(2, null, null));
    }
}
