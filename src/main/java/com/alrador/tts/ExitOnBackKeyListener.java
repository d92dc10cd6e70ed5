/*
 * When the back key is released, cancels the dialog, forwards the press to the activity and
 * consumes the event.
 */
package com.alrador.tts;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ExitOnBackKeyListener implements DialogInterface.OnKeyListener {
	final VajaInterfaceActivity activity;

	ExitOnBackKeyListener(VajaInterfaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Key-down events and canceled releases fall through to return false.
			if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
				dialog.cancel();
				activity.onBackPressed();
				return true;
			}
		}
		return false;
	}
}
