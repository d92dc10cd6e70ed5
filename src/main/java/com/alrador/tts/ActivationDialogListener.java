/*
 * Opens the activation dialog when its view is clicked: it inflates the code-entry layout into an
 * AlertDialog, wiring Cancel to CancelClickListener and Activate to ActivationConfirmListener,
 * which reads the same EditText.
 */
package com.alrador.tts;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

final class ActivationDialogListener implements View.OnClickListener
{
	/**
	 * Both dialog button listeners reach the activity through this field of their owner.
	 */
	final ExpireActivity activity;

	ActivationDialogListener(ExpireActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		View regisView = View.inflate(activity, R.layout.regis_dialog, null);
		EditText editText = (EditText) regisView.findViewById(R.id.editText_regis_code);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setView(regisView);
		builder.setTitle(R.string.activate_title);
		builder.setNegativeButton(R.string.cancel, new CancelClickListener(this));
		builder.setPositiveButton(R.string.activate, new ActivationConfirmListener(this, editText));
		builder.create().show();
	}
}
