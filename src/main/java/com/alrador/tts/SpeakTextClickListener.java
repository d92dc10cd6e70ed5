package com.alrador.tts;

import android.speech.tts.TextToSpeech;
import android.view.View;

final class SpeakTextClickListener implements View.OnClickListener {
	final VajaInterfaceActivity activity;

	SpeakTextClickListener(VajaInterfaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		final String text = activity.inputText.getText().toString();
		if (text.equals("")) {
			// Speaking an empty string with QUEUE_FLUSH stops current speech. Rate and
			// pitch are reapplied before each utterance.
			activity.tts.speak("", TextToSpeech.QUEUE_FLUSH, null);
		} else {
			try {
				activity.tts.setSpeechRate(activity.speed);
				activity.tts.setPitch(activity.pitch);
				activity.tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}
}
