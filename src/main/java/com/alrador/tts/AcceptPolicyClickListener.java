/*
 * Handles the accept button of the policy dialog: it records acceptance in the private
 * "PREFERENCE" file, then relaunches the main interface activity and closes the current instance.
 */
package com.alrador.tts;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

final class AcceptPolicyClickListener implements DialogInterface.OnClickListener {
	final VajaInterfaceActivity activity;

	AcceptPolicyClickListener(VajaInterfaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int whichButton) {
		final SharedPreferences prefs = activity.getSharedPreferences("PREFERENCE",
				Context.MODE_PRIVATE);
		// apply() updates the in-memory preferences at once and writes to disk later, so the
		// relaunched activity in this process already sees the flag.
		prefs.edit().putBoolean("isPolicyAccepted", true).apply();
		final Intent intent = new Intent(activity, VajaInterfaceActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
