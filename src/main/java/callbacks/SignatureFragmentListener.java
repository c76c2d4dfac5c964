/*
 * Keeps a reference to the signature fragment as a SignatureListener and declares no methods of
 * its own.
 */
package callbacks;

import com.ixnolin.norritix.eid.app.fragments.SignatureFragment;

import signature.SignatureListener;

public final class SignatureFragmentListener implements SignatureListener {
	public final SignatureFragment signatureFragment;


	public SignatureFragmentListener( SignatureFragment signatureFragment ) {
		this.signatureFragment = signatureFragment;
	}
}
