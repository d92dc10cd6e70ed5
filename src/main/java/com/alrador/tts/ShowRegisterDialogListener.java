/*
 * Builds and shows the activation-code dialog from the regis_dialog layout, with cancel and
 * activate buttons, and stores it in activity.dialog.
 */
package com.alrador.tts;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

final class ShowRegisterDialogListener implements View.OnClickListener {
	final VajaInterfaceActivity activity;

	ShowRegisterDialogListener(VajaInterfaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		final View regisView = View.inflate(activity, R.layout.regis_dialog, null);  
		final EditText input = (EditText) regisView.findViewById(R.id.editText_regis_code);
		// Any dialog already open is dismissed first; keeping the new one in activity.dialog lets
		// the activity dismiss it later in the same way.
		activity.dismissDialog();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setView(regisView);
		builder.setTitle(R.string.activate_title);
		builder.setNegativeButton(R.string.cancel, 
				new CancelRegisterListener(this));
		// The code field itself is handed over, so its text is read only when activate is pressed.
		builder.setPositiveButton(R.string.activate, 
				new ActivateCodeClickListener(this, input));
		activity.dialog = builder.create();
		activity.dialog.show();
	}
}
