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
		final VajaInterfaceActivity c = activity;
		final View frameLayout = View.inflate(c, R.layout.regis_dialog, null);  
		// The field is captured now and read only when Activate is pressed.
		final EditText input = (EditText) frameLayout.findViewById(R.id.editText_regis_code);
		// Dismissed before activity.dialog is reassigned below, since the old reference is lost
		// after that.
		activity.dismissDialog();
		AlertDialog.Builder rgDialog = new AlertDialog.Builder(c);
		rgDialog.setView(frameLayout);
		rgDialog.setTitle(R.string.activate_title);
		rgDialog.setNegativeButton(R.string.cancel, 
				new CancelRegisterListener(this));
		rgDialog.setPositiveButton(R.string.activate, 
				new ActivateCodeClickListener(this, input));
		activity.dialog = rgDialog.create();
		activity.dialog.show();
	}
}
