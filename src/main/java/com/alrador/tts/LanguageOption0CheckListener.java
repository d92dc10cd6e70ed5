/*
 * Switches the stored language to option 0 when its button becomes checked, then relaunches the
 * interface in a new task with the typed text and kills the current process.
 */
package com.alrador.tts;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

final class LanguageOption0CheckListener implements CompoundButton.OnCheckedChangeListener {
	final VajaInterfaceActivity activity;

	LanguageOption0CheckListener(VajaInterfaceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			if (activity.preferences == null) {
				activity.preferences = PreferenceManager.getDefaultSharedPreferences(activity);
			}
			// A missing "language" entry counts as 2, so on a fresh install choosing option 0
			// triggers a switch.
			if (activity.preferences.getInt("language", 2) != 0) {
				final SharedPreferences.Editor prefsEditor = activity.preferences.edit();
				prefsEditor.putInt("language", 0);
				// commit() writes synchronously; because the process is killed a few lines later,
				// an asynchronous write could be lost.
				prefsEditor.commit();
				VajaApp.restoreLanguageFiles(0);
				// Restart the process with the new language, keeping the typed text
				Intent i = new Intent(activity, VajaInterfaceActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("TEXT", activity.inputText.getText().toString());
				activity.startActivity(i);
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
	}
}
