/*
 * Asks the ticket screen to recompute whether submit is enabled after every edit of a watched
 * field; the other two hooks are empty.
 */
package callbacks;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixnolin.norritix.eid.app.fragments.TicketFragment;

public final class TicketTextWatcher implements TextWatcher {
	public final TicketFragment ticketFragment;


	public TicketTextWatcher( TicketFragment ticketFragment ) {
		this.ticketFragment = ticketFragment;
	}


	public final void beforeTextChanged( final CharSequence charSequence, final int start, final int count, final int after ) {
	}
	public final void afterTextChanged( final Editable editable ) {
		// This is called after the text has changed, so the fragment reads the updated value.
		this.ticketFragment.updateSubmitEnabled();
	}
	public final void onTextChanged( final CharSequence charSequence, final int start, final int before, final int count ) {

	}
}
