/*
 * Builds the cancel-confirmation dialog from an inflated layout and wires its two buttons. One
 * button dismisses only this dialog. The other hands control to the hosting activity's cancelFlow.
 */
package callbacks;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;

import resources.IdResources;
import resources.LayoutIds;
import resources.ThemeIds;

import app.eid2.EidActivity;

/**
 * Confirmation shown by back handlers while a session exists: "no" cancels the dialog, "yes" calls
 * cancelFlow.
 */
public final class CancelConfirmDialog extends DialogFragment
{
	@Override
	public Dialog onCreateDialog( Bundle savedInstanceState )
	{
		AlertDialog.Builder builder = new AlertDialog.Builder( requireActivity(  ), ThemeIds.dialogTheme );
		// The layout is inflated without a parent because the builder attaches it through setView.
		View layout = requireActivity(  ).getLayoutInflater(  ).inflate( LayoutIds.cancelDialog, null );
		builder.setView(layout);
		AppCompatButton no = layout.findViewById( IdResources.noButton );
		AppCompatButton yes = layout.findViewById( IdResources.yesButton );

		no.setOnClickListener( (view) -> getDialog(  ).cancel(  ) );

		// The cast requires the host to be an EidActivity; any other activity throws
		// ClassCastException when this button is tapped.
		yes.setOnClickListener( (view) -> ((EidActivity)requireActivity(  )).cancelFlow(  ) );

		return builder.create();
	}
}
