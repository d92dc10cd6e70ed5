/*
 * Cancel button of the activation dialog; it does nothing itself, since an AlertDialog closes when
 * its buttons are pressed.
 */
package com.alrador.tts;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener
{
	final ActivationDialogListener owner;

	CancelClickListener(ActivationDialogListener owner)
	{
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which)
	{}
}
