package app.eid;

/**
 * A NetworkException subtype with a fixed message and no cause.
 */
public final class PersonDeadException extends NetworkException {
    public PersonDeadException() {
        super("Person is dead");
    }
}
