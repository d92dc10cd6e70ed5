/*
 * Asks the account manager to add an account of type com.google and finishes the current activity
 * at once, leaving AddAccountCallback to relaunch it.
 */
package com.alrador.tts;

import android.accounts.AccountManager;
import android.content.DialogInterface;

final class AddAccountClickListener implements DialogInterface.OnClickListener {
	final VajaInterfaceActivity activity;

	AddAccountClickListener(VajaInterfaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, 
			final int whichButton) {
		// Passing the activity lets the account manager show its own sign-in screens; a null
		// handler makes the callback run on the main thread.
		AccountManager.get(activity).addAccount("com.google", "vaja", null, null, 
				activity, new AddAccountCallback(this), null);
		// The callback starts the activity again
		activity.finish();
	}
}
