package callbacks;

import androidx.activity.OnBackPressedCallback;
import androidx.navigation.w_2;

import com.ixnolin.norritix.eid.app.fragments.TicketFragment;

import res.IdResources;

import app.eid2.EidActivity;

public final class TicketBackCallback extends OnBackPressedCallback
{
	public final TicketFragment ticketFragment;

	public TicketBackCallback( TicketFragment ticketFragment )
	{
		super( true );
		this.ticketFragment = ticketFragment;
	}

	@Override
	public final void handleOnBackPressed(  )
	{
		// With a session only the confirmation dialog is shown; without one, Q() is called on the
		// controller for navHostFragment.
		EidActivity activity = (EidActivity)this.ticketFragment.requireActivity(  );
		if ( activity.getSessionId(  ) != null )
		{
			new CancelConfirmDialog(  ).show( activity.getSupportFragmentManager(  ), "cancelFragment" );
		}
		else
		{
			w_2.findNavController( this.ticketFragment.requireActivity(  ),
				IdResources.navHostFragment
			).Q(  );
		}
	}
}
