/*
 * Dialog button that forwards to the activity's back-press handling, the same as
 * ExitActivityClickListener.
 */
package com.alrador.tts;

import android.content.DialogInterface;

final class ExitOnDialogClickListener implements DialogInterface.OnClickListener {
	final VajaInterfaceActivity activity;

	ExitOnDialogClickListener(VajaInterfaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int whichButton) {
		activity.onBackPressed();
	}
}
