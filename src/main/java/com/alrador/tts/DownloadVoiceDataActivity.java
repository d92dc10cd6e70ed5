/*
 * Fetches the voice-data zip for the account's email on a worker thread, saves it under the data
 * root, extracts every entry beside it and deletes the zip. It then restores the language files
 * for the saved language, reloads the version status and fails as an incomplete download if the
 * status is still 2. On success it starts the main screen and finishes; any failure deletes the
 * zip and shows a dialog whose OK finishes this activity.
 */
package com.alrador.tts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads the account's voice data, off the main thread, unzips it into the data folder and
 * returns to the main screen.
 */
public class DownloadVoiceDataActivity extends Activity implements Runnable {
	private String email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download);
		if (!VajaInterfaceActivity.isNetworkAvailable(this)) {
			showError(getString(R.string.check_internet_summary));
			// Without a network no thread starts and email stays null; the dialog's OK just
			// finishes.
			return;
		}
		email = VajaApp.getAccountEmail(this);
		new Thread(this).start();
	}

	@Override
	public void run() {
		String zipPath = VajaApp.dataRoot + VajaApp.dataZipName;
		try {
			new File(VajaApp.dataRoot).mkdirs();
			HttpURLConnection connection = (HttpURLConnection) new URL(ActivateVoiceDataActivity.serverUrl + "/download/" + email).openConnection();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				// A non-200 reply becomes an exception, e.g. "404 Not Found", so it reaches the
				// same error dialog as I/O failures.
				throw new IOException(connection.getResponseCode() + " " + connection.getResponseMessage());
			}
			InputStream in = connection.getInputStream();
			save(in, zipPath);
			in.close();
			ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath));
			for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
				File file = new File(VajaApp.dataRoot, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
				} else {
					// An entry can name a file inside a folder that has no directory entry of its
					// own, so the parent is created first.
					file.getParentFile().mkdirs();
					// save reads the zip stream only up to the end of the current entry, and
					// getNextEntry then moves on to the next one.
					save(zip, file.getPath());
				}
			}
			zip.close();
			new File(zipPath).delete();
			// Language 2 is used when no language preference has been saved.
			VajaApp.restoreLanguageFiles(PreferenceManager.getDefaultSharedPreferences(this).getInt("language", 2));
			VajaApp.loadVersionStatus();
			if (VajaApp.versionStatus == 2) {
				throw new IOException(getString(R.string.download_incomplete));
			}
			runOnUiThread(() -> {
				startActivity(new Intent(this, VajaInterfaceActivity.class));
				finish();
			});
		} catch (Exception ex) {
			new File(zipPath).delete();
			runOnUiThread(() -> showError(ex.toString()));
		}
	}

	/**
	 * Copies until read returns 0 or -1 and always closes the output, but leaves the input open
	 * for the caller.
	 */
	private static void save(InputStream in, String path) throws IOException {
		FileOutputStream out = new FileOutputStream(path);
		try {
			byte[] buffer = new byte[4096];
			int bytesRead;
			while ((bytesRead = in.read(buffer)) > 0) {
				out.write(buffer, 0, bytesRead);
			}
		} finally {
			out.close();
		}
	}

	final void showError(String reason) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.download_failed);
		builder.setMessage(reason);
		builder.setCancelable(false);
		builder.setPositiveButton(android.R.string.ok, (dialog, which) -> finish());
		builder.show();
	}
}
