/*
 * Handles back presses on the user-information screen. With a commission token it only shows the
 * cancel dialog. Without one, it clears the enroll repository's selections, address, foreign-name
 * and result states and its form, then pops the back stack.
 */
package callbacks;

import androidx.activity.OnBackPressedCallback;
import androidx.navigation.Navigation;

import app.eid.EnrollRepository;
import app.eid.ProvinceCityViewModel;

import com.ixnolin.norritix.eid.app.fragments.UserInformationFragment;

import resources.IdResources;

import app.eid2.EidActivity;

public final class UserInformationBackCallback extends OnBackPressedCallback
{
	public final UserInformationFragment userInformationFragment;

	public UserInformationBackCallback( UserInformationFragment userInformationFragment )
	{
		super( true );
		this.userInformationFragment = userInformationFragment;
	}

	@Override
	public final void handleOnBackPressed(  )
	{
		EidActivity activity = (EidActivity)this.userInformationFragment.requireActivity();
		if ( activity.getCommissionToken(  ) != null )
		{
			new CancelConfirmDialog(  ).show( activity.getSupportFragmentManager(  ), "cancelFragment" );
		}
		else
		{
			ProvinceCityViewModel provinceCityViewModel = this.userInformationFragment.viewModel;
			// The repository states each get postValue(null) and the form is cleared before
			// navigating; a null view model skips this but still navigates.
			if ( provinceCityViewModel != null )
			{
				EnrollRepository repository = provinceCityViewModel.enrollRepository;
				// postValue delivers on the main thread later, so observers may still see the old
				// values when popBackStack runs right after these calls.
				repository.selectedProvince.postValue( null );

				repository.selectedCity.postValue( null );

				repository.selectedAddressType.postValue( null );

				repository.postalAddressState.postValue( null );

				repository.foreignNamesState.postValue( null );

				repository.enrollResultState.postValue( null );

				// The form is a plain field rather than LiveData, so it becomes null immediately,
				// unlike the posted states.
				repository.form = null;
			}
			Navigation.findNavController( this.userInformationFragment.requireActivity(  ), IdResources.navHostFragment ).popBackStack(  );
		}
	}
}
