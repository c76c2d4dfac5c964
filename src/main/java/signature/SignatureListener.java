package signature;

/**
 * What the signature pad is given to report to: the signature screen's listener
 * (callbacks.SignatureFragmentListener), which the pad casts to reach the screen's button.
 */
public interface SignatureListener {
}
