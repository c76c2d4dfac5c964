/*
 * Handles back presses on the confirm-information screen. It pops the navigation back stack unless
 * the enroll result state currently holds status 2, in which case the press is swallowed.
 */
package callbacks;

import app.eid.ProvinceCityViewModel;

import androidx.activity.OnBackPressedCallback;
import androidx.navigation.Navigation;

import com.ixnolin.norritix.eid.app.fragments.ConfirmInformationFragment;

import resources.IdResources;

public final class ConfirmInformationBackCallback extends OnBackPressedCallback
{
	public final ConfirmInformationFragment confirmInformationFragment;

	public ConfirmInformationBackCallback( ConfirmInformationFragment confirmInformationFragment )
	{
		// Passing true enables the callback immediately, so it intercepts back presses as soon as
		// it is registered.
		super( true );
		this.confirmInformationFragment = confirmInformationFragment;
	}

	@Override
	public final void handleOnBackPressed(  )
	{
		ProvinceCityViewModel provinceCityViewModel = this.confirmInformationFragment.viewModel;
		// back navigation is ignored while the error state holds status 2
		if ( provinceCityViewModel == null || provinceCityViewModel.enrollRepository.enrollResultState.getValue() == null || this.confirmInformationFragment.viewModel.enrollRepository.enrollResultState.getValue().status != 2 )
		{
			// The pop happens when the view model is null, the state value is null, or the status
			// is anything but 2; for example, status 1 pops the stack.
			Navigation.findNavController( this.confirmInformationFragment.requireActivity(  ), IdResources.navHostFragment ).popBackStack(  );
		}
	}
}
