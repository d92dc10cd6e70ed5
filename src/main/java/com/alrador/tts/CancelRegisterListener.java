/*
 * Negative button of the registration dialog. It does nothing itself, since clicking an
 * AlertDialog button already dismisses the dialog.
 */
package com.alrador.tts;

import android.content.DialogInterface;

final class CancelRegisterListener implements DialogInterface.OnClickListener {
	final ShowRegisterDialogListener parent;

	CancelRegisterListener(ShowRegisterDialogListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
	}
}
