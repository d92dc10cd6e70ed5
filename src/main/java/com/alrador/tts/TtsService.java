package com.alrador.tts;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.os.Build;
import android.preference.PreferenceManager;
import android.speech.tts.SynthesisCallback;
import android.speech.tts.SynthesisRequest;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeechService;
import android.util.Log;

/**
 * Speech engine for tha, eng and lao. Audio comes back from native synthesis through
 * synthListener.
 */
public class TtsService extends TextToSpeechService {
    private volatile String[] language = null;
    private SpeechSynthesis synth;
    private SharedPreferences prefs = null;
    boolean enabled = true;
    int peak = 0;
    short[] audioBuffer = new short[0];
    private final TtsAudioCallback synthListener = new TtsAudioCallbackImpl(this);
    SynthesisCallback synthCallback;
    float volume;

    @Override
    public void onCreate() {
        super.onCreate();        
        VajaApp.startTts(this);
        synth = new SpeechSynthesis(synthListener);
        boolean dbOpen = false;
		// Blocks onCreate until ensureDatabase succeeds, retrying every 100 ms. There is no retry
		// limit.
		while(dbOpen == false){
			try {
				Thread.sleep(100);
				VajaApp.ensureDatabase();
				dbOpen = true;
			} catch (Exception e) {
				dbOpen = false;
			}
		}
		
		// English is loaded up front so onGetLanguage is non-null before the first request.
		onLoadLanguage("eng", "USA", "");
    }
    @Override
    public void onDestroy() {
    	super.onDestroy();
		VajaApp.stopTts();
	}

    @Override
    protected String[] onGetLanguage() {
        return language;
    }
    @Override
    protected int onIsLanguageAvailable(String lang, String country, String variant) {
        if ("tha".equals(lang) || "eng".equals(lang) || "lao".equals(lang)) {
        	return TextToSpeech.LANG_AVAILABLE;
        } else {
        	return TextToSpeech.LANG_NOT_SUPPORTED;
        }
    }

    @Override
    protected int onLoadLanguage(String lang, String country, String variant) {
        Log.i(VajaApp.TAG, "load language:" + lang + "/"
                + country + "/" + variant);
        
        int avail = onIsLanguageAvailable(lang, country, variant);
    	if (avail == TextToSpeech.LANG_NOT_SUPPORTED) {
    		return avail;
    	}
        // Every supported language reports LANG_AVAILABLE, so country always becomes "USA" and the
        // variant is dropped.
        if (avail == TextToSpeech.LANG_AVAILABLE) {
            country = "USA";
        }
        // A new array is made only when the language changes. The field is volatile so other
        // threads see the replacement.
        if (language == null || !language[0].equals(lang)
                || !language[1].equals(country)) {
            language = new String[] { lang, country, "" };
        }
        return avail;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	return super.onStartCommand(intent, flags, startId);
    }
    
    @Override
    protected void onStop() {
        synth.stop();
    }

    @Override
    protected void onSynthesizeText(SynthesisRequest request,
            SynthesisCallback callback) {
        Log.v(VajaApp.TAG, "onSynthesizeText(" + request.getText() + ")");
        if (onLoadLanguage(request.getLanguage(), request.getCountry(),
                request.getVariant()) == TextToSpeech.LANG_NOT_SUPPORTED) {
            callback.error();
            return;
        }
        if (prefs == null) prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // For example, a stored pitch of 1.0 becomes 100.
        int pitch = (int) (prefs.getFloat("pitch", 1.0f) * 100);
        volume = prefs.getFloat("ttsVolume", 1.0f);
        synthCallback = callback;            
        
        // Output is declared as 16 kHz, 16-bit PCM, mono, so native audio must use that format.
        synthCallback.start(16000, AudioFormat.ENCODING_PCM_16BIT, 1);
        synth.setRate(request.getSpeechRate());
        // Up to API 21 the stored pitch preference is used. Later versions use the request pitch,
        // capped at 200.
        if (Build.VERSION.SDK_INT <= 21) {  
        	synth.setPitch(pitch);
        } else {
        	int enginePitch = request.getPitch();
        	if (enginePitch > 200) enginePitch = 200;
        	    synth.setPitch(enginePitch);
        }        
        synth.speak( VajaApp.prepareSpeech(this,request.getText()) );
    }
}
