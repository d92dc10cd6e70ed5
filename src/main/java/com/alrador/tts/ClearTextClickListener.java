/*
 * Clears the input box, stops any speech in progress and returns focus to the input.
 */
package com.alrador.tts;

import android.speech.tts.TextToSpeech;
import android.view.View;

final class ClearTextClickListener implements View.OnClickListener {
	final VajaInterfaceActivity activity;

	ClearTextClickListener(VajaInterfaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.inputText.setText("");
		// Speaking an empty string with QUEUE_FLUSH drops the queue, which silences current
		// output.
		activity.tts.speak("", TextToSpeech.QUEUE_FLUSH, null);
		activity.inputText.requestFocus();
	}
}
