/*
 * Shows a cancelable feedback dialog with three choices: the store listing, the social page and
 * email. Each choice's listener receives this object and reaches the activity through its activity
 * field.
 */
package com.alrador.tts;

import android.app.AlertDialog;
import android.view.View;

final class ShowFeedbackClickListener implements View.OnClickListener {
	final VajaInterfaceActivity activity;

	ShowFeedbackClickListener(VajaInterfaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getString(R.string.feedback_title));
		builder.setMessage(activity.getString(R.string.feedback_summary));
		builder.setCancelable(true);
		// The positive, neutral and negative slots only set button placement; they carry no accept
		// or reject meaning here.
		builder.setPositiveButton(activity.getString(R.string.feedback_googleplay_buttontext),
				new OpenMarketClickListener(this));
		builder.setNeutralButton(activity.getString(R.string.feedback_facebook_buttontext),
				new OpenFacebookClickListener(this));
		builder.setNegativeButton(activity.getString(R.string.feedback_email_buttontext),
				new SendEmailClickListener(this));
		final AlertDialog alert = builder.create();
		alert.show();
	}
}
