/*
 * Cancels a dialog when the back key is released, without passing the key to the activity.
 */
package com.alrador.tts;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class CancelKeyListener implements DialogInterface.OnKeyListener {
	final VajaInterfaceActivity activity;

	CancelKeyListener(VajaInterfaceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only an uncanceled key-up counts, so an aborted back press is ignored; returning
			// false leaves every other event to the dialog's default handling.
			if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
				dialog.cancel();
				return true;
			}
		}
		return false;
	}
}
