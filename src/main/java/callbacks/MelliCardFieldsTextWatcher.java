package callbacks;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixnolin.norritix.eid.app.fragments.MelliCardInformationFragment;

public final class MelliCardFieldsTextWatcher implements TextWatcher {
	public final MelliCardInformationFragment melliCardFragment;


	public MelliCardFieldsTextWatcher( final MelliCardInformationFragment melliCardFragment ) {
		this.melliCardFragment = melliCardFragment;
	}

	public final void beforeTextChanged( final CharSequence charSequence, final int start, final int count, final int after ) {
	}
	/**
	 * Any edit clears the error of all three date inputs, not only the edited one, always in year, month,
	 * day order.
	 */
	public final void afterTextChanged( final Editable editable ) {
		this.melliCardFragment.yearInput.clearError(  );
		this.melliCardFragment.monthInput.clearError(  );
		this.melliCardFragment.dayInput.clearError(  );
	}

	public final void onTextChanged( final CharSequence charSequence, final int start, final int before, final int count ) {
	}
}
