package callbacks;

import androidx.activity.OnBackPressedCallback;

import com.ixnolin.norritix.eid.app.fragments.ScannerResultFragment;

import app.eid2.EidActivity;

public final class ScannerResultBackCallback extends OnBackPressedCallback
{
	public final ScannerResultFragment scannerResultFragment;

	public ScannerResultBackCallback( ScannerResultFragment scannerResultFragment )
	{
		super( true );
		this.scannerResultFragment = scannerResultFragment;
	}

	@Override
	public final void handleOnBackPressed(  )
	{
		EidActivity activity = (EidActivity)this.scannerResultFragment.requireActivity(  );
		// With a session only the confirmation dialog appears; otherwise cancelFlow runs, so
		// this screen never navigates back by itself.
		if ( activity.getCommissionToken(  ) != null )
		{
			new CancelConfirmDialog(  ).show( activity.getSupportFragmentManager(  ), "cancelFragment" );
		}
		else
		{
			activity.cancelFlow(  );
		}
	}
}
