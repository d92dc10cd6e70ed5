package com.alrador.tts;

/**
 * Receives 16-bit samples in chunks; onDone follows the last chunk.
 */
public abstract interface TtsAudioCallback
{
	public abstract void onDone();
	public abstract void onAudioData(short[] buffer);
}
