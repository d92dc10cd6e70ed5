/*
 * Finishes the activity whenever the dialog it listens to is cancelled, for instance by the back
 * key.
 */
package com.alrador.tts;

import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
	final VajaInterfaceActivity activity;

	FinishOnCancelListener(VajaInterfaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(final DialogInterface dialog) {
		activity.finish();
	}
}
