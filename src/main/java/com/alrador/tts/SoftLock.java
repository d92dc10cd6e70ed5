package com.alrador.tts;

public class SoftLock {
	static {
		System.loadLibrary("softlock");
	}

	/**
	 * Implemented in the native "softlock" library, which is loaded when the class initializes.
	 */
	native int writeLock() ;
}
