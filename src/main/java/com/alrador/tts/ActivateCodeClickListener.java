/*
 * Positive-button handler of the activation-code dialog. With a network connection it launches the
 * activation activity with the typed code; otherwise it shows the no-internet dialog.
 */
package com.alrador.tts;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

final class ActivateCodeClickListener implements DialogInterface.OnClickListener {
	final ShowRegisterDialogListener parent;
	final EditText input;
	
	ActivateCodeClickListener(ShowRegisterDialogListener parent, EditText input) {
		this.parent = parent;
		this.input = input;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		if (parent.activity.isNetworkAvailable()) {
			Intent intent = new Intent(parent.activity, ActivateVoiceDataActivity.class);
			intent.putExtra("command", ActivationCommand.ACTIVATE);
			// The text is read only when the button is pressed, so it holds whatever the user had
			// typed by then.
			intent.putExtra("activationCode", input.getText().toString());
			// Request code 0 means the outcome comes back through the activity's result callback.
			parent.activity.startActivityForResult(intent, 0);
		} else {
			parent.activity.showCheckInternetDialog();
		}
	}
}
