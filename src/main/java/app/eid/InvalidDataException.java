package app.eid;

/**
 * Network error with a fixed message for invalid data.
 */
public final class InvalidDataException extends NetworkException {

    public InvalidDataException() {
        super("Data is invalid.");
    }
}
