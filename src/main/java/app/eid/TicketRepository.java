package app.eid;

import androidx.lifecycle.MutableLiveData;

import com.ixnolin.norritix.eid.business.models.network.GenerateTicketRequestDto;
import com.ixnolin.norritix.eid.business.models.network.ValidateTicketAndShahkarRequestDto;

import java.util.Objects;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Singleton for generating and validating OTP tickets. Its countdown timer publishes the remaining
 * seconds into remainingSeconds.
 */
public final class TicketRepository {
    public static final TicketRepository instance = new TicketRepository();
    /**
     * Not assigned here. OtpCountdownTimer writes seconds into remainingSeconds and 0 when it finishes.
     */
    public OtpCountdownTimer countdownTimer;
    public final EnrollmentState enrollmentState = EnrollmentState.getInstance();
    public final AppRepository appRepository = AppRepository.getInstance();
    public final MutableLiveData<Integer> remainingSeconds = new MutableLiveData<>();
    public final MutableLiveData<ResourceState> generateTicketState = new MutableLiveData<>();
    public final MutableLiveData<ResourceState> validateTicketState = new MutableLiveData<>();

    public static TicketRepository getInstance() {
        return TicketRepository.instance;
    }

    /**
     * Requires person info in enrollmentState and ticket info in appRepository; requireNonNull
     * throws if either is missing. Only the national code and mobile number are sent.
     */
    public final void generateTicket() {
        EidApiClient client = EidApiClient.getInstance();
        ResourceState state = this.enrollmentState.personInfoState.getValue();
        Objects.requireNonNull(state);
        String nationalCode = ((PersonInfo) state.data).getNationalCode();
        TicketInfo ticketInfo = (TicketInfo) appRepository.ticketInfoState.getValue();
        Objects.requireNonNull(ticketInfo);
        String mobileNumber = ticketInfo.mobileNumber;
        GenerateTicketRequestDto dto = new GenerateTicketRequestDto(nationalCode, mobileNumber);
        client.api.generateTicket(dto).observeOn(AndroidSchedulers.mainThread()).subscribe(new GenerateTicketCallback(this));
    }



    /**
     * Same preconditions as generateTicket, plus the ticket the user entered. ShahkarCallback
     * receives the result on the main thread.
     */
    public final void validateTicket(String ticket) {
        EidApiClient client = EidApiClient.getInstance();
        ResourceState state = this.enrollmentState.personInfoState.getValue();
        Objects.requireNonNull(state);
        String nationalCode = ((PersonInfo) state.data).getNationalCode();
        TicketInfo ticketInfo = (TicketInfo) appRepository.ticketInfoState.getValue();
        Objects.requireNonNull(ticketInfo);
        String mobileNumber = ticketInfo.mobileNumber;
        ValidateTicketAndShahkarRequestDto dto = new ValidateTicketAndShahkarRequestDto(nationalCode, mobileNumber, ticket);
        client.api.validateTicketAndShahkar(dto).observeOn(AndroidSchedulers.mainThread()).subscribe(new ShahkarCallback(this));
    }


}
