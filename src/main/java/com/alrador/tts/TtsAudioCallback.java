/*
 * Receives synthesized samples in chunks, then a signal when synthesis ends.
 */
package com.alrador.tts;

public interface TtsAudioCallback
{
	void onDone();
	void onAudioData(short[] buffer);
}
