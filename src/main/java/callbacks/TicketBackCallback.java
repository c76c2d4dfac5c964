package callbacks;

import androidx.activity.OnBackPressedCallback;
import androidx.navigation.Navigation;

import com.ixnolin.norritix.eid.app.fragments.TicketFragment;

import resources.IdResources;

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
		// With a session only the confirmation dialog is shown; without one, popBackStack() is called on the
		// controller for navHostFragment.
		EidActivity activity = (EidActivity)this.ticketFragment.requireActivity(  );
		if ( activity.getCommissionToken(  ) != null )
		{
			new CancelConfirmDialog(  ).show( activity.getSupportFragmentManager(  ), "cancelFragment" );
		}
		else
		{
			Navigation.findNavController( this.ticketFragment.requireActivity(  ),
				IdResources.navHostFragment
			).popBackStack(  );
		}
	}
}
