/*
 * Routes back presses on the signature screen either to the shared cancel dialog or to ordinary
 * back navigation. The choice depends on whether the activity holds a commission token.
 */
package callbacks;

import androidx.activity.OnBackPressedCallback;
import androidx.navigation.Navigation;

import com.ixnolin.norritix.eid.app.fragments.SignatureFragment;

import resources.IdResources;

import app.eid2.EidActivity;

public final class SignatureBackCallback extends OnBackPressedCallback
{
	public final SignatureFragment signatureFragment;

	public SignatureBackCallback( SignatureFragment signatureFragment )
	{
		// Passing true enables the callback at once, and it keeps handling back presses until it
		// is disabled or removed.
		super( true );
		this.signatureFragment = signatureFragment;
	}

	@Override
	public final void handleOnBackPressed(  )
	{
		// With a session only the confirmation dialog is shown; without one, popBackStack() is called on the
		// controller for navHostFragment.
		EidActivity activity = (EidActivity)this.signatureFragment.requireActivity(  );
		if ( activity.getCommissionToken(  ) != null )
		{
			// The tag names the dialog in the fragment manager; the other back handlers use the
			// same tag.
			new CancelConfirmDialog(  ).show( activity.getSupportFragmentManager(  ), "cancelFragment" );
		}
		else
		{
			Navigation.findNavController( this.signatureFragment.requireActivity(  ), IdResources.navHostFragment ).popBackStack(  );
		}
	}
}
