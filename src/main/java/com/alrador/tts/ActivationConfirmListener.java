/*
 * Runs when the activation dialog's confirm button is pressed: with a network it starts
 * ActivateVoiceDataActivity for a result, passing the ACTIVATE command and the typed code; without
 * one it shows the activity's no-network dialog.
 */
package com.alrador.tts;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

final class ActivationConfirmListener implements DialogInterface.OnClickListener
{
	final ActivationDialogListener owner;

	final EditText codeInput;

	ActivationConfirmListener(ActivationDialogListener owner, EditText codeInput)
	{
		this.owner = owner;
		this.codeInput = codeInput;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		if (owner.activity.isNetworkAvailable())
		{
			Intent intent = new Intent(owner.activity, ActivateVoiceDataActivity.class);
			intent.putExtra("command", ActivationCommand.ACTIVATE);
			intent.putExtra("activationCode", codeInput.getText().toString());
			owner.activity.startActivityForResult(intent, 0);
		}
		else
			owner.activity.showNoNetworkDialog();
	}
}
