/*
 * Reacts to the ticket-generation state for the phone-number screen. On success it detaches
 * itself, moves to the next step and stops the button's progress. On failure it resets the ticket
 * info, then either shows a toast and pops back to a retry destination for connectivity errors or
 * shows a mapped message, and stops progress. Any other status keeps the button in progress.
 */
package callbacks;

import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.navigation.Navigation;

import eid.ConnectivityException;
import eid.ErrorMessageMapper;
import app.eid.ResourceState;
import app.eid.TicketInfo;

import com.ixnolin.norritix.eid.app.fragments.PhoneNumberFragment;
import com.ixnolin.norritix.eid.business.exceptions.EidBaseException;

import resources.EidStringIds;
import resources.IdResources;

import app.eid2.EidActivity;

public final class PhoneNumberStateObserver implements Observer
{
	public final PhoneNumberFragment phoneNumberFragment;


	public PhoneNumberStateObserver( final PhoneNumberFragment phoneNumberFragment )
	{
		this.phoneNumberFragment = phoneNumberFragment;
	}

	@Override
	public final void onChanged( final Object value )
	{
		final ResourceState resourceState = (ResourceState)value;
		// A null state is ignored and leaves the button as it was.
		if ( resourceState != null )
		{
			// 1: succeeded, 3: failed, anything else: still running
			final int status = resourceState.status;
			if ( status == 1 )
			{
				// The observer is removed before navigating, so a later emission of the same
				// success value cannot navigate a second time.
				this.phoneNumberFragment.ticketViewModel.ticketRepository.generateTicketState.removeObserver( this );
				( (EidActivity)this.phoneNumberFragment.requireActivity(  ) ).navigateToNext( null );
				this.phoneNumberFragment.nextButton.setInProgress( false );
			}
			else if ( status == 3 )
			{
				this.phoneNumberFragment.sessionViewModel.repository.ticketInfoState.setValue( new TicketInfo( "" ) );
				final EidBaseException error = resourceState.error;
				if ( error instanceof ConnectivityException )
				{
					// The back stack is popped to
					// retryDestination, which is kept because inclusive is false.
					Toast.makeText( this.phoneNumberFragment.requireContext(  ), EidStringIds.connectionError,
							Toast.LENGTH_SHORT ).show(  );
					Navigation.findNavController( this.phoneNumberFragment.requireActivity(  ),
							IdResources.navHostFragment).popBackStack( IdResources.retryDestination, false );
				}
				else
				{
					// Any error that is not a ConnectivityException is mapped to a string id and
					// shown by the activity instead of a toast.
					final int messageId = ErrorMessageMapper.toMessageId( error );
					( (EidActivity)this.phoneNumberFragment.requireActivity(  ) ).showMessage( messageId );
				}
				this.phoneNumberFragment.nextButton.setInProgress( false );
			}
			else
			{
				// Statuses other than 1 and 3, such as 0 or 2, keep the button in its progress
				// state.
				this.phoneNumberFragment.nextButton.setInProgress( true );
			}
		}
	}
}
