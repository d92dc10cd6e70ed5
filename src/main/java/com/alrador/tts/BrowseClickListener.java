package com.alrador.tts;

import android.view.View;
import android.widget.Toast;

import java.io.IOException;

/**
 * Import: picks a file in FileBrowser and, when it holds a replacement table, puts it in place of
 * the current database, which is kept as the backup.
 */
final class BrowseClickListener implements View.OnClickListener, OnPathSelectedListener {
	final VoiceEditActivity activity;

	BrowseClickListener(VoiceEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		new FileBrowser(activity, this).show(VajaApp.storageRoot);
	}

	@Override
	public final void onPathSelected(String path) {
		if (!VajaApp.hasReplaceTable(path)) {
			Toast.makeText(activity, activity.getString(R.string.no_replace_table) + " :" + path, Toast.LENGTH_LONG).show();
			return;
		}
		try {
			VajaApp.copyFile(VajaApp.dbPath, VajaApp.dbBackupPath);
			VajaApp.copyFile(path, VajaApp.dbPath);
		} catch (IOException e) {
			Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
		}
		VajaApp.loadReplaceList();
		activity.populateTable();
	}
}
