/*
 * A CardScanException subclass that is built only from a message.
 */
package app.scan.errors;

public class CardScanError extends CardScanException {

    public CardScanError(String msg) {
        super(msg);
    }
}
