/*
 * Re-evaluates the card-information screen's submit state after every text edit; the other two
 * hooks do nothing.
 */
package callbacks;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixnolin.norritix.eid.app.fragments.MelliCardInformationFragment;

public final class MelliCardTextWatcher implements TextWatcher {
	public final MelliCardInformationFragment melliCardFragment;


	public MelliCardTextWatcher( MelliCardInformationFragment melliCardFragment ) {
		this.melliCardFragment = melliCardFragment;
	}

	public final void beforeTextChanged( CharSequence charSequence, int start, int count, int after ) {
	}

	public final void afterTextChanged( Editable editable ) {
		// This runs after the edit is applied, so updateSubmitState sees the new text.
		this.melliCardFragment.updateSubmitState(  );
	}

	public final void onTextChanged( CharSequence charSequence, int start, int before, int count ) {
	}
}
