package com.alrador.tts;

import android.util.Log;

public class SpeechSynthesis {

	private static final String TAG = "SpeechSynthesis";

	static {

		// The native methods below resolve only after this library loads.
		System.loadLibrary("ttsvaja");
	}
	/**
	 * Static, so one status is shared by all instances. 1 means the engine initialized.
	 */
	public static int engineStatus;
	private final TtsAudioCallback callback;
	private final String lang = "";
	private boolean stopped;

	public SpeechSynthesis(TtsAudioCallback callback) {
		super();
		try {
			engineStatus = nativeInitialize();
			Log.d(TAG, "speechsynthesis:engine_status = " + engineStatus + "(1=TRUE,0=FALSE)");
		} catch (Exception e) {
			// Retried once after an exception. This second result is only logged and is not stored
			// in engineStatus.
			int status = nativeInitialize();
			Log.e(TAG, "speechsynthesis:engine_status = " + status + "(1=TRUE,0=FALSE)");

		}
		this.callback = callback;
	}

	private native int nativeInitialize();

	private native void nativeSetPitch(int pitch);

	private native int nativeSetRate(int rate);

	private native int nativeSpeak(String text);

	private native void nativeStop();
	// called from native code with audio data, or null when synthesis is done
	private void nativeSynthCallback(short[] s) {
		if (this.callback != null) {
			if (s != null) {
				this.callback.onAudioData(s);
			} else {
				this.callback.onDone();
			}
		}
	}
	private int pendingRate = -1;
	private int pendingPitch = -1;

	public final void stop() {
		this.stopped = true;
		nativeStop();
	}

	public final void setRate(int rate) {
		nativeSetRate(rate);
	}

	/**
	 * Initialization is retried before each request whenever the last status was not 1.
	 */
	public final void speak(String text) {
		
		try {
			if(engineStatus != 1){
				engineStatus = nativeInitialize();
				Log.d(TAG, "speechsynthesis:engine_status = " + engineStatus + "(1=TRUE,0=FALSE)");
			}
		} catch (Exception e) {
			int status = nativeInitialize();
			Log.e(TAG, "speechsynthesis:engine_status = " + status + "(1=TRUE,0=FALSE)");
		}
		
		try {
			Log.d(TAG, "run native speak("+text.length()+"):'" + text + "'");
			nativeSpeak(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void setPitch(int pitch) {
		nativeSetPitch(pitch);
	}

}
