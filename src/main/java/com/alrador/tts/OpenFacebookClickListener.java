/*
 * Opens the feedback page in the social app when its package is installed, and in a browser
 * otherwise.
 */
package com.alrador.tts;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenFacebookClickListener implements DialogInterface.OnClickListener {
	final ShowFeedbackClickListener parent;

	OpenFacebookClickListener(ShowFeedbackClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int id) {
		Intent intent = null;
		try {
			// getPackageInfo throws when the package is absent; the catch then falls back to
			// viewing VajaApp.facebookUrl directly.
			parent.activity.getPackageManager().getPackageInfo("com.facebook.katana", 
					0);
			intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("fb://facewebmodal/f?href=" + VajaApp.facebookUrl));
		} catch (Exception e) {
			Uri uriUrl = Uri.parse(VajaApp.facebookUrl);
			intent = new Intent(Intent.ACTION_VIEW, uriUrl);
		}
		// Start the activity
		parent.activity.startActivity(intent);
	}
}
