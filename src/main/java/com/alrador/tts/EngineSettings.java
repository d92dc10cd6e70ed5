package com.alrador.tts;

import android.app.Activity;
import android.os.Bundle;

/**
 * Engine settings screen; the rows are in TtsPreferenceFragment.
 */
public class EngineSettings extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getFragmentManager().beginTransaction()
				.replace(android.R.id.content, new TtsPreferenceFragment()).commit();
	}
}
