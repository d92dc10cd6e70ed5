/*
 * Opens the server's email page for the current account in a viewer app, then closes the
 * activation activity.
 */
package com.alrador.tts;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class ActivateEmailClickListener implements DialogInterface.OnClickListener {
	final ActivateVoiceDataActivity activity;

	ActivateEmailClickListener(ActivateVoiceDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int whichButton) {
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		// The address is the server base, then "/email/", then the account email exactly as
		// VajaApp returns it.
		intent.setData(Uri.parse(ActivateVoiceDataActivity.serverUrl + "/email/" + 
				VajaApp.getAccountEmail(activity)));
		activity.startActivity(intent);
		activity.finish();
	}
}
