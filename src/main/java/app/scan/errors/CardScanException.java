/*
 * A checked card-scanner exception. The Throwable constructor records ex both as the cause and as
 * a suppressed exception.
 */
package app.scan.errors;

public class CardScanException extends Exception {

    public CardScanException(String msg) {
        super(msg);
    }

    public CardScanException(Throwable ex) {
        super("something went wrong in card scanner.", ex);
        this.addSuppressed(ex);
    }
}
