/*
 * Covers fetching and installing voice data. A fresh start goes from the policy dialog through the
 * main activity to the download activity and back. The install action resolves to the download
 * activity and uses the device's account. Failures show a dialog and leave installed data alone.
 * download() polls through Device.waitFor until the activity finishes or an alert appears, rather
 * than asserting straight after setup. next() skips started intents until it reaches one for the
 * wanted class.
 */
package com.alrador.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class VoiceDataTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = Device.setUp("a@example.com");
	}

	private static String read(String name) throws IOException {
		return new String(Files.readAllBytes(Paths.get(VajaApp.dataRoot, name))).trim();
	}

	/**
	 * When the queue runs out, getNextStartedActivity returns null and getComponent throws, which
	 * fails the test instead of looping forever.
	 */
	private static Intent next(Activity activity, Class<?> type) {
		Intent intent;
		do {
			intent = shadowOf(activity).getNextStartedActivity();
		} while (!type.getName().equals(intent.getComponent().getClassName()));
		return intent;
	}

	private static DownloadVoiceDataActivity download(Intent intent) throws InterruptedException {
		DownloadVoiceDataActivity activity = Robolectric.buildActivity(DownloadVoiceDataActivity.class, intent).setup().get();
		// Finishing means the download succeeded, while an alert means a failure reason is
		// showing.
		Device.waitFor(() -> activity.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != null);
		return activity;
	}

	@Test
	public void freshStartDownloadsTheDataAndComesBackToTheMainScreen() throws Exception {
		VajaInterfaceActivity main = Robolectric.buildActivity(VajaInterfaceActivity.class).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The restarted launch gets past the policy but finds no voice data, so it finishes and
		// starts the download activity.
		main = Robolectric.buildActivity(VajaInterfaceActivity.class, next(main, VajaInterfaceActivity.class)).setup().get();
		assertTrue(main.isFinishing());

		DownloadVoiceDataActivity activity = download(next(main, DownloadVoiceDataActivity.class));
		assertTrue(activity.isFinishing());
		// After the install, version.dat and ac.dat hold the version and the account, the Thai
		// files are active as lang and pronun.word, and the downloaded zip is gone.
		assertEquals("3.4.4", read("version.dat"));
		assertEquals("a@example.com", read("ac.dat"));
		assertEquals(read("text-analysis/lang_th"), read("text-analysis/lang"));
		assertEquals(read("dict/pronun.word_th"), read("dict/pronun.word"));
		assertFalse(new File(VajaApp.dataRoot + VajaApp.dataZipName).exists());

		main = Robolectric.buildActivity(VajaInterfaceActivity.class, next(activity, VajaInterfaceActivity.class)).setup().get();
		assertFalse(main.isFinishing());
		assertEquals(app.getString(R.string.trial_license), main.licenseValue.getText().toString());
		assertTrue(main.expireValue.getText().toString().matches("\\d\\d/\\d\\d/\\d{4}"));
	}

	@Test
	public void theInstallActionStartsTheSameDownloadForEachAccount() throws Exception {
		shadowOf(AccountManager.get(app)).removeAllAccounts();
		shadowOf(AccountManager.get(app)).addAccount(new Account("b@example.com", "com.google"));
		Intent install = new Intent("com.alrador.nok.INSTALL_TTS_DATA").setPackage(app.getPackageName());
		assertEquals(DownloadVoiceDataActivity.class.getName(),
				app.getPackageManager().resolveActivity(install, 0).activityInfo.name);
		assertTrue(download(install.setClass(app, DownloadVoiceDataActivity.class)).isFinishing());
		assertEquals("b@example.com", read("ac.dat"));
	}

	@Test
	public void serverDownOrOfflineShowsTheReasonAndKeepsInstalledData() throws Exception {
		Device.installVoiceData("a@example.com");
		// The socket is closed before use, so the URL points at a port that was free a moment ago
		// and the download fails to connect.
		try (ServerSocket socket = new ServerSocket(0)) {
			ActivateVoiceDataActivity.serverUrl = "http://localhost:" + socket.getLocalPort();
		}
		DownloadVoiceDataActivity activity = download(new Intent(app, DownloadVoiceDataActivity.class));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.download_failed), shadowOf(dialog).getTitle());
		assertEquals("3.4.4", read("version.dat"));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());

		// Resetting the alert record makes the next lookup see only the dialog from the offline
		// run.
		ShadowAlertDialog.reset();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		download(new Intent(app, DownloadVoiceDataActivity.class));
		assertEquals(app.getString(R.string.check_internet_summary),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
