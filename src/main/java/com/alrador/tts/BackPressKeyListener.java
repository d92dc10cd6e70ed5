package com.alrador.tts;

import android.content.DialogInterface;
import android.view.KeyEvent;

/*
 * Cancels the dialog and passes the back key on to the activity
 * when the back key is released.
 */
final class BackPressKeyListener implements DialogInterface.OnKeyListener {
	final VajaInterfaceActivity activity;

	BackPressKeyListener(VajaInterfaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
				// Cancel comes first, so any cancel listener runs before the activity handles
				// back. Returning true keeps the dialog from handling back again.
				dialog.cancel();
				activity.onBackPressed();
				return true;
			}
		}
		return false;
	}
}
