package callbacks;

import androidx.activity.OnBackPressedCallback;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.ixnolin.norritix.eid.app.fragments.MelliCardInformationFragment;

import resources.IdResources;

import app.eid2.EidActivity;

public final class MelliCardBackCallback extends OnBackPressedCallback
{
	public final MelliCardInformationFragment melliCardFragment;

	public MelliCardBackCallback( MelliCardInformationFragment melliCardFragment )
	{
		super( true );
		this.melliCardFragment = melliCardFragment;
	}

	@Override
	public final void handleOnBackPressed(  )
	{
		NavController navController = Navigation.findNavController( this.melliCardFragment.requireActivity(  ), IdResources.navHostFragment );
		// When these two values are equal, back leaves through confirmation or cancelFlow;
		// otherwise popBackStack() is called on the controller.
		if ( navController.getGraph(  ).getStartDestinationId(  ) == navController.getCurrentDestination(  ).getId(  ) )
		{
			EidActivity activity = (EidActivity)this.melliCardFragment.requireActivity(  );
			// With a session only the dialog is shown; without one, cancelFlow runs directly.
			if ( activity.getCommissionToken(  ) != null )
			{
				new CancelConfirmDialog(  ).show( activity.getSupportFragmentManager(  ), "cancelFragment" );
			}
			else
			{
				activity.cancelFlow(  );
			}
		}
		else
		{
			navController.popBackStack(  );
		}
	}
}
