package com.alrador.tts;

import android.content.DialogInterface;
import android.view.KeyEvent;

/*
 * Cancels the dialog when the back key is released,
 * without passing the key on to the activity.
 */
final class CancelOnBackKeyListener implements DialogInterface.OnKeyListener {
	final VajaInterfaceActivity activity;

	CancelOnBackKeyListener(VajaInterfaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only an uncancelled release counts, so key-down and repeats fall through. Returning
			// false leaves every other key to default handling.
			if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
				dialog.cancel();
				return true;
			}
		}
		return false;
	}
}
