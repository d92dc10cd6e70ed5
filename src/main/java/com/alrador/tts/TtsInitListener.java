/*
 * Runs once the speech engine is initialized: it checks the default engine now or defers that
 * check, then registers the save-to-file completion listener.
 */
package com.alrador.tts;

import android.speech.tts.TextToSpeech;

final class TtsInitListener implements TextToSpeech.OnInitListener {
	final VajaInterfaceActivity activity;

	TtsInitListener(VajaInterfaceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onInit(int status) {
		if (activity.resumed) {
			activity.checkDefaultEngine();
		}  else {
			activity.deferDefaultEngineCheck();
		}
		
		// With tts null no completion listener is installed, so file saves show no toast.
		if (activity.tts == null) {
			return;
		}
		
		activity.tts.setOnUtteranceProgressListener(new SaveFileUtteranceListener(this));
	}
}
