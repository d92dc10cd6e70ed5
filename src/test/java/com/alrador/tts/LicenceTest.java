package com.alrador.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.ByteBuffer;

@RunWith(RobolectricTestRunner.class)
public class LicenceTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = Device.setUp("a@example.com");
		Device.acceptPolicy(app);
		Device.installVoiceData("a@example.com");
	}

	private VajaInterfaceActivity startMain() {
		VajaInterfaceActivity main = Robolectric.buildActivity(VajaInterfaceActivity.class).setup().get();
		// Drops the CHECK started by the main screen, so getNextStartedActivity returns what the
		// test's own click starts.
		shadowOf(main).clearNextStartedActivities();
		return main;
	}

	private static AlertDialog latestAlert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Idling the main looper runs the work the click posted, such as finishing the activity.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the started request until it finishes or shows its reply. */
	private static ActivateVoiceDataActivity request(Intent intent) throws InterruptedException {
		// The alert showing before the request is remembered, so a reply is recognised as a
		// different dialog; a CHECK shows none and is detected by finishing instead.
		AlertDialog before = latestAlert();
		ActivateVoiceDataActivity activity = Robolectric.buildActivity(ActivateVoiceDataActivity.class, intent).setup().get();
		// waitFor gives up without failing after 1000 rounds of at least 10 ms, about ten seconds,
		// and the asserts that follow catch a timeout.
		Device.waitFor(() -> activity.isFinishing() || latestAlert() != before);
		return activity;
	}

	private void goOffline() {
		// With no active network the screens take their offline path, as the later asserts show.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void startOnlineSendsACheckThatFinishesQuietly() throws Exception {
		VajaInterfaceActivity main = Robolectric.buildActivity(VajaInterfaceActivity.class).setup().get();
		Intent check = shadowOf(main).getNextStartedActivity();
		assertEquals(ActivationCommand.CHECK, check.getSerializableExtra("command"));
		ActivateVoiceDataActivity activity = request(check);
		assertTrue(activity.isFinishing());
		// CHECK finishes without any dialog, whatever the server answers.
		assertNull(latestAlert());
	}

	@Test
	public void unpaidPurchaseIsRefusedAndChangesNothing() throws Exception {
		VajaInterfaceActivity main = startMain();
		main.purchaseButton.performClick();
		Intent purchase = shadowOf(main).getNextStartedActivity();
		assertEquals(ActivationCommand.PURCHASE, purchase.getSerializableExtra("command"));
		ActivateVoiceDataActivity activity = request(purchase);
		// The refusal's message is the server's error body, which here contains "unpaid".
		assertTrue(message(latestAlert()).contains("unpaid"));
		click(latestAlert(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		// Without a 200 reply setResult is never called, so the result stays canceled and no
		// purchase_id is written.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("purchase_id"));
	}

	@Test
	public void paidPurchaseSavesTheIdAndTheMainScreenShowsIt() throws Exception {
		shadowOf(AccountManager.get(app)).removeAllAccounts();
		shadowOf(AccountManager.get(app)).addAccount(new Account("paid@example.com", "com.google"));
		Device.installVoiceData("paid@example.com");
		Device.server.markPaid("paid@example.com");
		ActivityController<VajaInterfaceActivity> controller =
				Robolectric.buildActivity(VajaInterfaceActivity.class).setup();
		VajaInterfaceActivity main = controller.get();
		shadowOf(main).clearNextStartedActivities();
		main.purchaseButton.performClick();
		ActivateVoiceDataActivity activity = request(shadowOf(main).getNextStartedActivity());
		// On 200 the dialog's message is the body, the purchase id, which showReply has also
		// saved.
		String id = message(latestAlert());
		assertTrue(id.startsWith("P-"));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(id, PreferenceManager.getDefaultSharedPreferences(app).getString("purchase_id", null));
		// Pausing and resuming is what makes idValue show the saved id.
		controller.pause().resume();
		assertEquals(id, main.idValue.getText().toString());
		// the licence itself is the lock's to give, and it stays a trial
		assertEquals(app.getString(R.string.trial_license), main.licenseValue.getText().toString());
	}

	@Test
	public void activationIsRefusedEvenEmptyAndOffersTheEmailPage() throws Exception {
		VajaInterfaceActivity main = startMain();
		for (String code : new String[] {"1234", ""}) {
			main.activateButton.performClick();
			AlertDialog codeDialog = latestAlert();
			((EditText) codeDialog.findViewById(R.id.editText_regis_code)).setText(code);
			click(codeDialog, AlertDialog.BUTTON_POSITIVE);
			Intent activate = shadowOf(main).getNextStartedActivity();
			assertEquals(code, activate.getStringExtra("activationCode"));
			ActivateVoiceDataActivity activity = request(activate);
			assertEquals(app.getString(R.string.server_refused), shadowOf(latestAlert()).getTitle());
			assertTrue(message(latestAlert()).contains("not accepted"));
			// The neutral email button appears only for refusals; here it opens the server's email
			// page for the account and finishes the activity.
			click(latestAlert(), AlertDialog.BUTTON_NEUTRAL);
			Intent email = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, email.getAction());
			assertEquals(Device.server.url() + "/email/a@example.com", email.getDataString());
			assertTrue(activity.isFinishing());
		}
	}

	@Test
	public void unreachableServerShowsTheErrorAndOkFinishes() throws Exception {
		// Binding port 0 picks a free port, and closing the socket leaves nothing listening on it,
		// so the connection fails and showReply gets status -1.
		try (ServerSocket socket = new ServerSocket(0)) {
			ActivateVoiceDataActivity.serverUrl = "http://localhost:" + socket.getLocalPort();
		}
		// Started directly, not from the main screen, since only the failure path of the request
		// is under test.
		Intent purchase = new Intent(app, ActivateVoiceDataActivity.class).putExtra("command", ActivationCommand.PURCHASE);
		ActivateVoiceDataActivity activity = request(purchase);
		assertEquals(app.getString(R.string.server_unreachable), shadowOf(latestAlert()).getTitle());
		click(latestAlert(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void offlinePurchaseOrActivateAsksForTheNetwork() throws Exception {
		VajaInterfaceActivity main = startMain();
		goOffline();
		main.purchaseButton.performClick();
		assertEquals(app.getString(R.string.check_internet_title), shadowOf(latestAlert()).getTitle());
		// The network dialog's positive button leads to the wireless settings screen.
		click(latestAlert(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

		// Activation first asks for a code; the network dialog appears when the code is confirmed,
		// and no request is started.
		main.activateButton.performClick();
		click(latestAlert(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(app.getString(R.string.check_internet_title), shadowOf(latestAlert()).getTitle());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void expiredTrialLeadsToTheExpireScreenAndItsPaths() throws Exception {
		// ex.dat gets a single 8-byte long set one second in the past, which the main screen
		// treats as expired, as the asserts show.
		try (FileOutputStream out = new FileOutputStream(VajaApp.dataRoot + "ex.dat")) {
			out.write(ByteBuffer.allocate(8).putLong(System.currentTimeMillis() - 1000).array());
		}
		VajaInterfaceActivity main = Robolectric.buildActivity(VajaInterfaceActivity.class).setup().get();
		assertTrue(main.isFinishing());
		Intent expire = shadowOf(main).getNextStartedActivity();
		// The main screen can start other activities first, such as the check, so intents are
		// skipped until the expire screen's one.
		while (!ExpireActivity.class.getName().equals(expire.getComponent().getClassName())) {
			expire = shadowOf(main).getNextStartedActivity();
		}

		ExpireActivity activity = Robolectric.buildActivity(ExpireActivity.class, expire).setup().get();
		activity.findViewById(R.id.bt_purchase).performClick();
		assertEquals(ActivationCommand.PURCHASE, shadowOf(activity).getNextStartedActivity().getSerializableExtra("command"));
		activity.findViewById(R.id.bt_activate).performClick();
		((EditText) latestAlert().findViewById(R.id.editText_regis_code)).setText("99");
		click(latestAlert(), AlertDialog.BUTTON_POSITIVE);
		Intent activate = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivationCommand.ACTIVATE, activate.getSerializableExtra("command"));
		assertEquals("99", activate.getStringExtra("activationCode"));

		// Offline, both buttons on the expire screen fall back to the network dialog, as they do
		// on the main screen.
		goOffline();
		activity.findViewById(R.id.bt_purchase).performClick();
		assertEquals(app.getString(R.string.check_internet_title), shadowOf(latestAlert()).getTitle());
		click(latestAlert(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("android.settings.WIRELESS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
		activity.findViewById(R.id.bt_activate).performClick();
		click(latestAlert(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(app.getString(R.string.check_internet_title), shadowOf(latestAlert()).getTitle());
	}
}
