package com.alrador.tts;

import android.speech.tts.UtteranceProgressListener;
import android.widget.Toast;

final class SaveFileUtteranceListener extends UtteranceProgressListener {
	final TtsInitListener parent;
	
	SaveFileUtteranceListener(TtsInitListener parent) {
		this.parent = parent;
	}
	
	@Override
	public final void onDone(String utteranceId) {
		final int prefixLength = 8;
		// Ids look like "savefile_<path>". The prefix and the underscore are skipped, so
		// "savefile_/x/1.wav" yields "/x/1.wav". Ids under 8 characters throw.
		if (utteranceId.substring(0, prefixLength).equals("savefile")) {  // savefile_filename
			final String filename = utteranceId.substring(prefixLength + 1);
			// The engine calls from its own thread; a toast needs the UI thread.
			parent.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					parent.activity.toast = Toast.makeText(parent.activity, parent.activity.getString(R.string.save_file_succeed) 
							+ " :" + filename, Toast.LENGTH_LONG);
					parent.activity.toast.show();
				}
			});
		}
	}

	@Override
	public final void onError(String utteranceId) {
	}

	@Override
	public final void onStart(String utteranceId) {
	}

}
