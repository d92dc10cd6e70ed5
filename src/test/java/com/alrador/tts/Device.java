package com.alrador.tts;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import server.VendorServer;

/**
 * The device's part, and no more, for the tests and the launcher: granted permissions, a Google
 * account, fresh storage and the vendor server stand-in on localhost.
 */
final class Device {
	static VendorServer server;

	static Application setUp(String email) throws IOException {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS,
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (email != null) {
			shadowOf(AccountManager.get(app)).addAccount(new Account(email, "com.google"));
		}
		if (server == null) {
			server = new VendorServer();
		}
		ActivateVoiceDataActivity.serverUrl = server.url();
		// The process is shared by all tests: each starts on its own fresh storage.
		VajaApp.storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
		VajaApp.dataRoot = VajaApp.storageRoot + VajaApp.dataDir;
		VajaApp.outputRoot = VajaApp.storageRoot + VajaApp.outputDir;
		VajaApp.dbPath = VajaApp.dataRoot + VajaApp.dbFileName;
		VajaApp.dbBackupPath = VajaApp.dbPath + ".backup";
		VajaApp.versionStatus = 2;
		VajaApp.purchaseId = "";
		VajaApp.prefs = null;
		VajaApp.tts = null;
		VajaApp.lastSpokenText = "";
		VajaApp.lastTimestamp = 0;
		VajaApp.searchPatterns = null;
		for (String field : new String[] {"savedTexts", "savedTextLabels", "dateText", "accountEmail", "clipListener"}) {
			ReflectionHelpers.setStaticField(VajaApp.class, field, null);
		}
		ReflectionHelpers.setStaticField(VajaApp.class, "tablesReady", false);
		return app;
	}

	static void acceptPolicy(Context context) {
		context.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit().putBoolean("isPolicyAccepted", true).commit();
	}

	/** Voice data as a download leaves it, issued to the given email. */
	static void installVoiceData(String email) throws IOException {
		Path from = Paths.get("stubs/voice-data");
		try (Stream<Path> files = Files.walk(from)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Path to = Paths.get(VajaApp.dataRoot, from.relativize(file).toString());
				Files.createDirectories(to.getParent());
				if (Files.isRegularFile(file)) Files.copy(file, to, StandardCopyOption.REPLACE_EXISTING);
			}
		}
		write(VajaApp.dataRoot + "ac.dat", email);
	}

	/** Lets background work and the main looper run until the condition holds. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static void write(String path, String text) throws IOException {
		try (FileWriter writer = new FileWriter(path)) {
			writer.write(text + "\n");
		}
	}
}
