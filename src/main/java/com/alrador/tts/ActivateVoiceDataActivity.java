/*
 * Sends one licence request to the vendor server and reports the answer. onCreate builds the
 * request URL from the "command" extra and the account email, then starts a worker thread on this
 * activity. run performs the GET, reads the body from the input or error stream and posts status
 * and text back to the UI thread. There showReply saves a purchase id on 200, finishes quietly for
 * CHECK and otherwise shows a dialog that can't be cancelled.
 */
package com.alrador.tts;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * Asks the vendor server, off the main thread, to check, activate or purchase the licence of the
 * account's email. HTTP 200 answers with a purchase id; any other status is a refusal whose body
 * is the message.
 */
public class ActivateVoiceDataActivity extends Activity implements Runnable {
	/**
	 * The server every licence request and download goes to.
	 */
	static String serverUrl = VajaApp.websiteUrl;

	private ActivationCommand command;
	private String requestUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		command = (ActivationCommand) getIntent().getSerializableExtra("command");
		String email = VajaApp.getAccountEmail(this);
		if (command == ActivationCommand.ACTIVATE) {
			requestUrl = serverUrl + "/activate/" + email + "/" + getIntent().getStringExtra("activationCode");
		} else {
			requestUrl = serverUrl + "/" + command.name().toLowerCase(Locale.US) + "/" + email;
		}
		new Thread(this).start();
	}

	@Override
	public void run() {
		int status;
		String reply;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(requestUrl).openConnection();
			status = connection.getResponseCode();
			// A non-200 reply carries its text in the error stream, which can be null, so the loop
			// checks for null before reading.
			InputStream in = status == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int bytesRead;
			while (in != null && (bytesRead = in.read(buffer)) > 0) {
				body.write(buffer, 0, bytesRead);
			}
			connection.disconnect();
			reply = body.toString("UTF-8");
		} catch (Exception ex) {
			// Any exception, even one thrown after the status was read, is reported as -1 with the
			// exception text as the message.
			status = -1;
			reply = ex.toString();
		}
		final int finalStatus = status;
		final String finalReply = reply;
		// Dialogs and setResult must run on the UI thread; the final copies exist only so the
		// lambda can capture them.
		runOnUiThread(() -> showReply(finalStatus, finalReply));
	}

	// status -1: the server could not be reached
	final void showReply(int status, String reply) {
		if (status == HttpURLConnection.HTTP_OK) {
			VajaApp.savePurchaseId(reply, this);
			setResult(RESULT_OK);
		}
		if (command == ActivationCommand.CHECK) {
			finish();
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(status == HttpURLConnection.HTTP_OK ? R.string.server_accepted
				: status == -1 ? R.string.server_unreachable : R.string.server_refused);
		builder.setMessage(reply);
		builder.setCancelable(false);
		builder.setPositiveButton(android.R.string.ok, new DismissAndFinishListener(this));
		if (status != HttpURLConnection.HTTP_OK && status != -1) {
			builder.setNeutralButton(R.string.email_us, new ActivateEmailClickListener(this));
		}
		builder.show();
	}
}
