/*
 * Enables the verify button only while the user-information field holds exactly ten characters,
 * checking during each change rather than after it.
 */
package callbacks;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixnolin.norritix.eid.app.fragments.UserInformationFragment;

public final class UserInformationTextWatcher implements TextWatcher {
	public final UserInformationFragment userInformationFragment;


	public UserInformationTextWatcher( UserInformationFragment userInformationFragment ) {
		this.userInformationFragment = userInformationFragment;
	}


	public final void beforeTextChanged( final CharSequence charSequence, final int start, final int count, final int after ) {
	}

	public final void afterTextChanged( final Editable editable ) {
	}

	public final void onTextChanged( final CharSequence charSequence, final int start, final int before, final int count ) {
		// This uses the new text passed in: nine or eleven characters disable the button, and
		// exactly ten enables it.
		userInformationFragment.verifyButton.setEnabled( charSequence.length() == 10 );
	}
}
