/*
 * Enables the phone-number screen's next button once the input holds at least ten characters,
 * checked after every edit.
 */
package callbacks;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixnolin.norritix.eid.app.fragments.PhoneNumberFragment;

public final class PhoneNumberTextWatcher implements TextWatcher {
	public final PhoneNumberFragment phoneNumberFragment;


	public PhoneNumberTextWatcher( final PhoneNumberFragment phoneNumberFragment ) {
		this.phoneNumberFragment = phoneNumberFragment;
	}

	public final void beforeTextChanged( final CharSequence charSequence, final int start, final int count, final int after ) {
	}
	public final void afterTextChanged( final Editable editable ) {
		// The length is read from the field rather than from the editable argument. A
		// nine-character entry leaves the button disabled; ten or more enables it.
		this.phoneNumberFragment.nextButton.setEnabled( this.phoneNumberFragment.phoneInput.getText(  ).length(  ) >= 10 );
	}

	public final void onTextChanged( final CharSequence charSequence, final int start, final int before, final int count ) {
	}
}
