/*
 * Export handler: makes sure the output folder exists, copies the database into it and reports
 * either the new path or the copy error in a long toast.
 */
package com.alrador.tts;

import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

/**
 * Export: copies the replacement database into the output folder under a timestamped name.
 */
final class SaveVoiceDataClickListener implements View.OnClickListener {
	final VoiceEditActivity activity;

	SaveVoiceDataClickListener(VoiceEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		new File(VajaApp.outputRoot).mkdirs();
		// outputRoot is joined to the name without a separator, so it has to end with one for the
		// file to land inside the folder.
		String filename = VajaApp.outputRoot + VajaApp.getTimestamp() + ".sqlite";
		try {
			VajaApp.copyFile(VajaApp.dbPath, filename);
			Toast.makeText(activity, activity.getString(R.string.save_file_succeed) + " :" + filename, Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
}
