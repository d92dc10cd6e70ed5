/*
 * Dialog button that hands control to the activity's back-press handling, which decides what
 * leaving means there.
 */
package com.alrador.tts;

import android.content.DialogInterface;

final class ExitActivityClickListener implements DialogInterface.OnClickListener {
	final VajaInterfaceActivity activity;

	ExitActivityClickListener(VajaInterfaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int whichButton) {
		activity.onBackPressed();
	}
}
