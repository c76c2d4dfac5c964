/*
 * Tracks the person-info state for the scanner result screen. On success it detaches itself and
 * navigates onward with OCR marked as not skipped. On failure it shows a mapped message and
 * re-enables the button and both card views. Any other status shows progress and blocks taps on
 * the cards.
 */
package callbacks;

import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.navigation.Navigation;

import eid.ErrorMessageMapper;
import app.eid.ResourceState;

import com.ixnolin.norritix.eid.app.fragments.ScannerResultFragment;

import resources.IdResources;

import app.eid2.EidActivity;

public final class ScannerResultStateObserver implements Observer {
	public final ScannerResultFragment scannerResultFragment;


	public ScannerResultStateObserver(  final ScannerResultFragment scannerResultFragment ) {
		this.scannerResultFragment = scannerResultFragment;
	}

	@Override
	public final void onChanged( final Object value ) {
		final ResourceState resourceState = (ResourceState)value;
		if ( resourceState != null ) {
			// 1: succeeded, 3: failed, anything else: still running
			final int status = resourceState.status;
			if ( status == 1 ) {
				// The observer is detached before navigating, so a repeated success value cannot
				// navigate twice.
				this.scannerResultFragment.scanViewModel.repository.personInfoState.removeObserver( this );
				// The bundle is sized for one entry, matching the single flag put into it.
				final Bundle bundle = new Bundle( 1 );
				bundle.putBoolean( "ARG_IS_OCR_SKIPPED", false );
				Navigation.findNavController( this.scannerResultFragment.requireActivity(  ), IdResources.navHostFragment ).navigate(
				IdResources.scannerResultNextAction, bundle );
			} else if ( status == 3 ) {
				final int messageId = ErrorMessageMapper.toMessageId( resourceState.error );
				( (EidActivity)this.scannerResultFragment.requireActivity(  ) ).showMessage( messageId );
				this.scannerResultFragment.nextButton.setInProgress( false );
				// The cards become clickable again only on failure, because on success the screen
				// is left.
				this.scannerResultFragment.frontCard.setClickable( true );
				this.scannerResultFragment.rearCard.setClickable( true );
			} else {
				this.scannerResultFragment.nextButton.setInProgress( true );
				this.scannerResultFragment.frontCard.setClickable( false );
				this.scannerResultFragment.rearCard.setClickable( false );
			}
		}
	}
}
