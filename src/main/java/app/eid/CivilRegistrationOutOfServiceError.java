package app.eid;

public final class CivilRegistrationOutOfServiceError extends NetworkException {
    public CivilRegistrationOutOfServiceError() {
        super("Civil registration is out of service.");
    }
}
