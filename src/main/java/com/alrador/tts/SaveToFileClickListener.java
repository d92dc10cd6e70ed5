/*
 * Synthesizes the typed text into a WAV file under VajaApp.outputRoot, named after the timestamp,
 * and tags the request so SaveFileUtteranceListener can report the saved path.
 */
package com.alrador.tts;

import android.speech.tts.TextToSpeech;
import android.view.View;

import java.io.File;
import java.util.HashMap;

final class SaveToFileClickListener implements View.OnClickListener {
	final VajaInterfaceActivity activity;

	SaveToFileClickListener(VajaInterfaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		new File(VajaApp.outputRoot).mkdirs();
		HashMap<String, String> dict = new HashMap<String, String>();
		String filename;
		final String text = activity.inputText.getText().toString();
		// The file is named after the current timestamp
		filename = VajaApp.outputRoot + VajaApp.getTimestamp() + ".wav";
		// The "savefile_" prefix lets the completion listener recognise file jobs and recover the
		// path from the rest of the id.
		dict.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "savefile_" + filename);
		// Stops any current speech first; with empty text nothing is synthesized and no toast
		// follows.
		activity.tts.speak("", TextToSpeech.QUEUE_FLUSH, null);
		if (!text.equals("")) {
			activity.tts.setSpeechRate(activity.speed);
			activity.tts.synthesizeToFile(text, dict, filename);
		}
	}
}
