/*
 * Runs the main text-to-speech screen. Startup passes a stored policy acceptance and an account
 * check, then binds the views, wires click, seek-bar and radio listeners, and opens a TextToSpeech
 * client bound to this app's own engine. registrationState is re-read from a process-wide
 * SoftLock. It decides which buttons show and whether an online check is launched. It also decides
 * whether onResume fills the screen, sends the user to the expiry screen or hands off to the
 * download screen. Most dialogs are tracked in the single dialog field; each show method dismisses
 * the previous one first, and onPause closes it.
 */
package com.alrador.tts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Process;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;

public class VajaInterfaceActivity extends Activity {

	/**
	 * Created in onCreate only while null and released in onDestroy; onResume also shuts it down
	 * for state 0, which is why onPause and checkDefaultEngine test it for null.
	 */
	TextToSpeech tts = null;
	Button purchaseButton = null;
	Button activateButton = null;
	Button websiteButton = null;
	Button feedbackButton = null;
	Button updateVoiceDataButton = null;
	Button speakButton = null;
	Button clearButton = null;
	Button loadTextButton = null;
	Button saveTextButton = null;
	Button recordButton = null;
	Button editSoundButton = null;
	Button settingsButton = null;
	Button aboutButton = null;
	Button resetButton = null;
	TextView ttsVolumeLabel = null;
	TextView speedLabel = null;
	TextView pitchLabel = null;
	SeekBar ttsVolumeSeekBar = null;
	SeekBar speedSeekBar = null;
	SeekBar pitchSeekBar = null;
	TextView ttsVolumeValue = null;
	TextView speedValue = null;
	TextView pitchValue = null;
	EditText inputText = null;
	TextView idValue = null;
	
	TextView versionLabel = null;
	TextView versionValue = null;
	TextView licenseValue = null;
	TextView expireLabel = null;
	TextView expireValue = null;
	RadioButton englishRadio = null;
	RadioButton thaiRadio = null;
	RadioButton thaiOnlyRadio = null;
	Toast toast = null;
	Dialog dialog = null;
	
	/**
	 * Volume, speed and pitch multipliers; onResume reloads each from the default preferences with
	 * 1.0 as the default, so these start values are overwritten there.
	 */
	float ttsVolume = 1.0f;
	float speed = 1.0f;
	float pitch = 1.0f;
	
	/**
	 * Holds the last value read from softLock.writeLock(). The -100 start is replaced by -10 in
	 * onCreate before the first refresh. The values 2, 0, -2 and -4 each select a different branch
	 * in the methods below.
	 */
	private int registrationState = -100;
	
	/**
	 * Bound in onCreate only after the account check passes; onKeyDown uses it for the volume
	 * keys.
	 */
	private AudioManager audioManager;
	/**
	 * Maximum of the music stream, read once in onCreate.
	 */
	private int maxVolume;
	/**
	 * The default shared preferences, set lazily in onCreate and onResume; this is a different
	 * store from the PREFERENCE file read by policyAccepted.
	 */
	SharedPreferences preferences = null;
	/**
	 * The first onResume only sets this; checkDefaultEngine runs on resumes after that, or after
	 * deferDefaultEngineCheck has set it.
	 */
	boolean resumed = false;
	/**
	 * Static, so every instance in the process shares one SoftLock; it is created on the first
	 * refreshRegistration call.
	 */
	private static SoftLock softLock;
	/**
	 * Stays false when onCreate stops at the policy or account dialog; onResume then returns at
	 * once and never touches the unbound views.
	 */
	private boolean accountReady = false;
	
	/**
	 * Kept in dialog so dismissDialog and onPause can close it. Back on this dialog goes to
	 * BackPressKeyListener and the cancel button to ExitActivityClickListener.
	 */
	private void showSetDefaultTtsDialog() {
	    dismissDialog();
	    final String message = getString(R.string.set_default_tts_summary);
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.set_default_tts_title));
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton(getString(R.string.set_default_tts_buttontext), new SetDefaultTtsClickListener(this));
        builder.setNegativeButton(R.string.cancel, new ExitActivityClickListener(this));
        dialog = builder.create();
        dialog.setOnKeyListener(new BackPressKeyListener(this));
        dialog.show();
	}
	
	/**
	 * Each call invokes writeLock again and copies its result, so callers see the state as of that
	 * call. Creating the SoftLock here means no earlier setup step is needed.
	 */
	private void refreshRegistration() {
	    if (softLock == null) {
	        softLock = new SoftLock();
	    }
	    
	    int localRegistrationState = softLock.writeLock();
	    
	    if (localRegistrationState != registrationState) { 
	        registrationState = localRegistrationState;
	    }
	}
	
	/**
	 * This dialog is not stored in dialog, so dismissDialog and onPause leave it open.
	 */
	final void showCheckInternetDialog() {
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle(getString(R.string.check_internet_title));
	    builder.setMessage(getString(R.string.check_internet_summary));
	    builder.setCancelable(true);
	    builder.setPositiveButton(getString(R.string.check_internet_buttontext), new OpenWirelessSettingsClickListener(this));
	    builder.create().show();
	}
	
	final boolean isNetworkAvailable() {
		return isNetworkAvailable(this);
	}

	/**
	 * True only when an active network exists and reports both available and connected. With no
	 * active network getActiveNetworkInfo returns null and the result is false. The static form
	 * serves callers that have only a Context.
	 */
	static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager 
	          = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isAvailable()  && activeNetworkInfo.isConnected();
	}
	
	/**
	 * Starts ActivateVoiceDataActivity with the CHECK command only when the state is none of 2, -4
	 * or -2 and a network is up. Example: state 0 while online starts the check screen; state 2,
	 * or any state while offline, does nothing.
	 */
	private void checkRegistration() {
	    new StringBuilder().append("check registation loc:").append(registrationState);
	    
	    if (registrationState != 2 && 
	        registrationState != -4 &&
	        registrationState != -2 &&
	        isNetworkAvailable()) {
	        Intent checkIntent = new Intent(this, ActivateVoiceDataActivity.class);
            checkIntent.putExtra("command", ActivationCommand.CHECK);
            startActivity(checkIntent);
	    }
	}
	
	/**
	 * The null guard covers calls from onActivityResult after onCreate returned before binding
	 * views. Purchase and activate are shown for every state except 2. The update button is shown
	 * only when versionStatus is above 0.
	 */
	private void updateButtonVisibility() {
	    if (purchaseButton == null || activateButton == null || updateVoiceDataButton == null) {
	        return;
	    }
	    
	    if (registrationState != 2) {
	        purchaseButton.setVisibility(View.VISIBLE);
	        activateButton.setVisibility(View.VISIBLE);
	    }
	    else {
	        purchaseButton.setVisibility(View.GONE);
	        activateButton.setVisibility(View.GONE);
	    }
	    
	    if (VajaApp.versionStatus > 0) {
	        updateVoiceDataButton.setVisibility(View.VISIBLE);
	    }
	    else {
	        updateVoiceDataButton.setVisibility(View.GONE);
	    }
	}

	/**
	 * Clearing the field after dismissing makes repeat calls harmless, so each show method and
	 * onPause can call it unconditionally.
	 */
	final void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }       
    }	
	
    /**
     * Called when the engine is ready before the screen has resumed, so that onResume runs the
     * default-engine check.
     */
    final void deferDefaultEngineCheck() {
        resumed = true;
    }

    /**
     * Refreshes the state first. With a live tts, it prompts to make this package the default
     * engine when the state is -4 or the system default engine's package name differs from
     * getPackageName(). With no tts it returns without prompting and without setting resumed.
     */
    final void checkDefaultEngine() {
        refreshRegistration();
        new StringBuilder().append("locval:").append(registrationState);
        new StringBuilder().append("packagename:").append(this.getPackageName());
        if (tts == null) {
            return;
        }     
        new StringBuilder().append("defaultengine:").append(tts.getDefaultEngine());
        if (registrationState == -4 || !this.getPackageName().equals(tts.getDefaultEngine())) {
            showSetDefaultTtsDialog();
        }
        resumed = true;
    }
    
    /**
     * Fills the about layout's text view from a raw license resource. available() sizes the
     * buffer, one read call copies into it, and the bytes are decoded with the platform default
     * charset. Try-with-resources closes the stream. On any exception the text view keeps what the
     * layout defines, and the dialog is still shown.
     */
    final void showAboutDialog() {
        dismissDialog();
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.about_dialog);
        dialog.setTitle("About Vaja TTS");
        TextView text = (TextView)dialog.findViewById(R.id.text);
        try (InputStream license = getResources().openRawResource(R.raw.vaja4dx_license)) {
	        int size = license.available();
	        byte[] buffer = new byte[size];
	        license.read(buffer);
	        text.setText(new String(buffer));
        }
        catch (Exception e) {
        }
        dialog.show();
    }
    
    /**
     * Also reached from the options menu settings item; the intent carries FLAG_ACTIVITY_NEW_TASK.
     */
    final void openEngineSettings() {
        Intent setting = new Intent(this, EngineSettings.class);
        setting.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(setting);
    }
    
	/**
	 * Lists the entries from getSavedTexts with false; SaveVoiceClickListener receives the tapped
	 * position. The dialog is kept in dialog so onPause closes it.
	 */
	public final void showSaveSlotDialog() {
	    dismissDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(this.getString(R.string.choose_save_slot));
        builder.setItems(VajaApp.getSavedTexts(this, false), new SaveVoiceClickListener(this));
        builder.setCancelable(true);
        dialog = builder.create();
        dialog.setOnKeyListener(new CancelKeyListener(this));
        dialog.show();
    }
    
    /**
     * Same flow as the save picker, but it passes true to getSavedTexts, handles picks with
     * LoadItemPickerListener and handles keys with CancelOnBackKeyListener.
     */
    public final void showLoadSlotDialog() {
        dismissDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.choose_load_slot));
        builder.setItems(VajaApp.getSavedTexts(this, true), new LoadItemPickerListener(this));
        builder.setCancelable(true);
        dialog = builder.create();
        dialog.setOnKeyListener(new CancelOnBackKeyListener(this));
        dialog.show();
    }
    
    /**
     * finish() right after starting the download screen removes this screen from the back stack.
     */
    public final void openDownloadVoiceData() {
        startActivity(new Intent(this, DownloadVoiceDataActivity.class));
        finish();
    }

	/**
	 * Request code 3527 ends the process whatever the result, first relaunching this screen in a
	 * new task when the result is RESULT_OK. Any other code refreshes registration, may start the
	 * online check and updates button visibility.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    if (requestCode != 3527) {
	        super.onActivityResult(requestCode, resultCode, data);
	        refreshRegistration();
            checkRegistration();
            updateButtonVisibility();
	        return;
	    }
	    if (resultCode == RESULT_OK) {
	        Intent restart = new Intent(this, VajaInterfaceActivity.class);
	        restart.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        startActivity(restart);
	    }
	    // Reached for both results, so a result other than RESULT_OK ends the process with nothing
	    // relaunched.
	    Process.killProcess(Process.myPid());
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Reads isPolicyAccepted from the private PREFERENCE file, not the default preferences. When
	 * it is false, this shows the acceptance dialog and still returns false at once. The user's
	 * answer is handled by the dialog's listeners, not by this return value.
	 */
	private boolean policyAccepted() {
	    SharedPreferences prefs = getSharedPreferences("PREFERENCE", MODE_PRIVATE);
	    boolean accepted = prefs.getBoolean("isPolicyAccepted", false);
	    if (!accepted) {
	        dismissDialog();
	        final String message = getString(R.string.policy_confirm_summary);
	        AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setTitle(getString(R.string.policy_confirm_title));
	        builder.setMessage(message);
	        builder.setCancelable(true);
	        builder.setPositiveButton(getString(R.string.policy_confirm_buttontext), new AcceptPolicyClickListener(this));
	        builder.setNegativeButton(R.string.cancel, new ExitOnDialogClickListener(this));
	        dialog = builder.create();
	        dialog.setOnKeyListener(new ExitOnBackKeyListener(this));
	        dialog.show();
	    }
	    return accepted;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    VajaApp.requestPermissions(this);
	    
		// This -10 remains the state if the policy gate below returns before refreshRegistration
		// runs.
		registrationState = -10;
		resumed = false;
		super.onCreate(savedInstanceState);
		// While the policy dialog is pending the window is left visible and startup stops.
		// Otherwise the window is hidden until onResume calls setVisible(true) after filling the
		// views.
		if (!policyAccepted()) {
		    setVisible(true);
            return;
        }
		setVisible(false);
		
		if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(this);
        }
		
		refreshRegistration();
		// State 2 together with a stored email skips the account check. Any other case asks
		// ensureGoogleAccount, and its false result stops startup below.
		if (registrationState == 2 && preferences.getString("email", null) != null) {
		    accountReady = true;
		}
		else {
            accountReady = VajaApp.ensureGoogleAccount(this);
        }
		
		// Only the add-account prompt is shown; cancelling it goes to FinishOnCancelListener. No
		// content view is set, so every view field stays null.
		if (!accountReady) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.add_google_account_message);
            builder.setPositiveButton(getString(R.string.add_google_account), new AddAccountClickListener(this));          
            builder.setOnCancelListener(new FinishOnCancelListener(this));   
            builder.show();
            return;
        }
		
		setContentView(R.layout.user_interface);
		
	    Bundle extras;
	    ttsVolumeLabel = (TextView) findViewById(R.id.TextViewTTSVolume);
        ttsVolumeSeekBar = (SeekBar) findViewById(R.id.seek_TTSVolume);
        ttsVolumeValue =  (TextView) findViewById(R.id.TextViewTTSVolumeVal);
        speedLabel = (TextView) findViewById(R.id.TextViewSpeed);
        speedSeekBar = (SeekBar) findViewById(R.id.seek_speed);
        speedValue =  (TextView) findViewById(R.id.TextViewSpeedVal);
        pitchLabel = (TextView) findViewById(R.id.TextViewPitch);
        pitchSeekBar = (SeekBar) findViewById(R.id.seek_pitch);
        pitchValue =  (TextView) findViewById(R.id.TextViewPitchVal);
        purchaseButton =  (Button) findViewById(R.id.bt_purchase);
        activateButton =  (Button) findViewById(R.id.bt_activate);
        websiteButton =  (Button) findViewById(R.id.bt_website);
        feedbackButton =  (Button) findViewById(R.id.bt_feedback);
        updateVoiceDataButton = (Button) findViewById(R.id.bt_update_voicedata);
        speakButton =  (Button) findViewById(R.id.bt_speak);
        clearButton = (Button) findViewById(R.id.bt_clear);
        loadTextButton = (Button) findViewById(R.id.bt_load_text);
        saveTextButton = (Button) findViewById(R.id.bt_save_text);
        recordButton = (Button) findViewById(R.id.bt_record);
        editSoundButton = (Button) findViewById(R.id.bt_edit_sound);
        settingsButton = (Button) findViewById(R.id.bt_settings);
        aboutButton = (Button) findViewById(R.id.bt_about);
        resetButton = (Button) findViewById(R.id.bt_reset);
        inputText = (EditText) findViewById(R.id.editText1);
    
        inputText.setMovementMethod(new ScrollingMovementMethod());
        // A TEXT string extra, when present, preloads the input box.
        extras = getIntent().getExtras();
        if (extras != null) {
            String text = extras.getString("TEXT");
            if (text != null) {
                inputText.setText(text);
            }
        }
        englishRadio = (RadioButton) findViewById(R.id.english);
        thaiRadio = (RadioButton) findViewById(R.id.thai);
        thaiOnlyRadio = (RadioButton) findViewById(R.id.thai_only);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // All three bars run from 0 to 100. onResume maps the stored multipliers onto that range
        // with scaleToPercent, rateToPercent and pitchToPercent.
        ttsVolumeSeekBar.setMax(100);
        speedSeekBar.setMax(100);
        pitchSeekBar.setMax(100);
        pitchValue =  (TextView) findViewById(R.id.TextViewPitchVal);
        idValue =  (TextView) findViewById(R.id.TextView_id_val);
        versionLabel =  (TextView) findViewById(R.id.TextView_version);
        versionValue =  (TextView) findViewById(R.id.TextView_version_val);
        licenseValue =  (TextView) findViewById(R.id.TextView_license_val);
        expireLabel =  (TextView) findViewById(R.id.TextView_expire);
        expireValue =  (TextView) findViewById(R.id.TextView_expire_val);
        
        purchaseButton.setOnClickListener(new PurchaseClickListener(this));
        activateButton.setOnClickListener(new ShowRegisterDialogListener(this));
        websiteButton.setOnClickListener(new WebsiteClickListener(this));
        feedbackButton.setOnClickListener(new ShowFeedbackClickListener(this));
        updateVoiceDataButton.setOnClickListener(new OpenDownloadVoiceDataClickListener(this));
        speakButton.setOnClickListener(new SpeakTextClickListener(this));
        clearButton.setOnClickListener(new ClearTextClickListener(this));
        loadTextButton.setOnClickListener(new ShowLoadSlotClickListener(this));
        saveTextButton.setOnClickListener(new ShowSaveSlotClickListener(this));
        recordButton.setOnClickListener(new SaveToFileClickListener(this));
        editSoundButton.setOnClickListener(new OpenVoiceEditClickListener(this));
        settingsButton.setOnClickListener(new OpenEngineSettingsClickListener(this));
        aboutButton.setOnClickListener(new ShowAboutClickListener(this));
        resetButton.setOnClickListener(new ResetVolumeClickListener(this));
        
        ttsVolumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));   
        speedSeekBar.setOnSeekBarChangeListener(new SpeedSeekBarListener(this));
	    pitchSeekBar.setOnSeekBarChangeListener(new PitchSeekBarListener(this)); 
	    englishRadio.setOnCheckedChangeListener(new LanguageOption0CheckListener(this));
	    thaiRadio.setOnCheckedChangeListener(new LanguageOption1CheckListener(this));
	    thaiOnlyRadio.setOnCheckedChangeListener(new LanguageOption2CheckListener(this));
	    // A fresh writeLock read, made just before checkRegistration decides whether to launch the
	    // online check.
	    refreshRegistration();
        checkRegistration();
        
        // Passing getPackageName() as the engine binds this client to this app's own engine even
        // when another engine is the system default; TtsInitListener receives the init status.
        if (tts == null) {
            tts = new TextToSpeech(this, new TtsInitListener(this), this.getPackageName());
        }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.menu, menu);
		return true;
	}
	
	@Override 
	protected void onDestroy() {
		// stop then shutdown releases the engine connection; nulling tts lets the null checks
		// elsewhere skip it.
		if (tts != null) {
			tts.stop();
			tts.shutdown();
			tts = null;
		}
		super.onDestroy();
	}		

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super sees every key first. The volume keys then change the music stream, the same
		// stream maxVolume was read from, and show the system volume UI. Back is reported as
		// handled, and all other keys return false.
		super.onKeyDown(keyCode, event);
		switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:
			    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
				return true;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
			    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
				return true;
			case KeyEvent.KEYCODE_BACK:
			    return true;
		}
		return false;
	}
	
	/**
	 * Returns true for every item, including ids matching neither branch.
	 */
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.vaja_settings) {
            openEngineSettings();
        }
        else if (item.getItemId() == R.id.vaja_about) {
            showAboutDialog();
        }
        return true;
    }
	
	@Override
	protected void onPause() {
	    super.onPause();
	    // Speaking an empty string with QUEUE_FLUSH drops whatever is queued or playing, so speech
	    // stops when the screen leaves the foreground.
	    if (tts != null) {
            tts.speak("", TextToSpeech.QUEUE_FLUSH, null);
        }
		if (toast != null) {
		    toast.cancel();
		    toast = null;
		}
		// The tracked dialog is closed, and the window stays hidden until onResume shows it again.
		dismissDialog();		
		setVisible(false);
	}
	   
	 @Override
	 public void onRequestPermissionsResult(int requestCode,
	         String permissions[], int[] grantResults) {
	     // Only request code 3526 is handled here; any other code goes to super.
	     if (requestCode != 3526) {
             super.onRequestPermissionsResult(requestCode, permissions, grantResults);
             return;
         }
	     
	     // Only restart when every requested permission was granted
	     boolean granted = false;
	     // An empty grantResults, as when the request is interrupted, leaves granted false.
	     // Example: [GRANTED, DENIED] also ends false, so the screen finishes and the process is
	     // killed with no relaunch.
	     if (grantResults.length != 0) {
	         granted = true;
	         for (int result : grantResults) {
	             if (result != PackageManager.PERMISSION_GRANTED) {
	                 granted = false;
	             }
	         }
	     }

	     if (granted) {
	         Intent restart = new Intent(this, VajaInterfaceActivity.class);
             restart.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
             startActivity(restart);
	     }
	 
	     // Both paths finish and kill the process; after a full grant, the relaunch intent has
	     // already been sent.
	     finish();
	     Process.killProcess(Process.myPid());
     }    
    
    /**
     * Applies the saved orientation, shows the window and reads registration. It then either fills
     * every view from preferences and package data or leaves for the download screen.
     */
    @Override
    protected void onResume() {
        super.onResume();  
        if (!accountReady) {           
            return;
        }       
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(this);
        }
        // Defaults to 1 and is requested only when it differs from the current request.
        int orientation = preferences.getInt("orientation", 1);
        if (orientation != this.getRequestedOrientation()) {
            this.setRequestedOrientation(orientation);
        }
        setVisible(true);        
        refreshRegistration();
        // State 0 releases the engine, opens ExpireActivity and finishes this screen.
        if (registrationState == 0) {
            tts.stop();
            tts.shutdown();
            tts = null;     
            Intent expireIntent = new Intent(this, ExpireActivity.class);
            startActivity(expireIntent);
            finish();            
        }
        // The screen is filled only when the state is not -2 and either the activation matches
        // this device's account email or there is no network. Otherwise the call at the end opens
        // the download screen. Example: state -2 always goes to downloads; any other state while
        // offline fills the screen.
        if (registrationState != -2 &&
                (VajaApp.matchesActivation(VajaApp.getAccountEmail(this)) ||
                !isNetworkAvailable())) {    
            VajaApp.loadVersionStatus();            
            // versionStatus 2 leaves for the download screen before any view is filled.
            if (VajaApp.versionStatus == 2) {
                openDownloadVoiceData();
                return;
            }
            // The first pass only sets resumed; later passes run the default-engine check.
            if (resumed) {
                this.checkDefaultEngine();
            }
            else {
                resumed = true;
            }            
            updateButtonVisibility();         
            if (preferences == null) {
                preferences = PreferenceManager.getDefaultSharedPreferences(this);
            }
           
            // Each multiplier is 1.0 when it was never saved.
            ttsVolume = preferences.getFloat("ttsVolume", 1.0f);
            speed = preferences.getFloat("speed", 1.0f);  
            pitch = preferences.getFloat("pitch", 1.0f);

            int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            
            // Converts each multiplier to the 0 to 100 progress range set in onCreate.
            ttsVolumeSeekBar.setProgress(VajaApp.scaleToPercent(ttsVolume));
            speedSeekBar.setProgress(VajaApp.rateToPercent(speed));
            pitchSeekBar.setProgress(VajaApp.pitchToPercent(pitch));
            
            VajaApp.formatRatio(streamVolume, maxVolume);
            String ttsVolumeString = VajaApp.formatPercent(ttsVolume);
            ttsVolumeValue.setText(ttsVolumeString);
            // Each label's content description is its name plus the value shown, so accessibility
            // services read the current setting.
            ttsVolumeLabel.setContentDescription(getString(R.string.ttsVolume) + " " + ttsVolumeString);
            String speedString = VajaApp.formatPercentValue(speed);
            speedValue.setText(speedString);
            speedLabel.setContentDescription(getString(R.string.speed) + " " + speedString);
            String pitchString = getString(VajaApp.getLevelStringRes(pitch));
            pitchValue.setText(pitchString);
            pitchLabel.setContentDescription(getString(R.string.pitch) + " " + pitchString);
            
            // Defaults to 2, which checks thaiOnlyRadio; a stored value outside 0 to 2 changes no
            // radio.
            switch (preferences.getInt("language", 2)) {
	            case 0:
	                englishRadio.setChecked(true);
	                break;
	                
	            case 1:
	                thaiRadio.setChecked(true);
	                break;
	                
	            case 2:
	                thaiOnlyRadio.setChecked(true);
	                break;
            }
            // Wraps the purchase id in a font tag and renders it with Html.fromHtml, as the
            // version and license values below are.
            idValue.setText(Html.fromHtml("<font color='0x00FF00'>" + VajaApp.getPurchaseId(this) + "</font>"));
            
            // If the package lookup throws, both version views are hidden instead of showing an
            // empty value.
            try {
                PackageInfo pkgInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_META_DATA);
                
                versionValue.setText(Html.fromHtml("<font color='0x00FF00'>" + pkgInfo.versionName + "</font>"));
                versionLabel.setVisibility(View.VISIBLE);
                versionValue.setVisibility(View.VISIBLE);
            }
            catch (Exception e) {
                versionLabel.setVisibility(View.GONE);
                versionValue.setVisibility(View.GONE);
            }
            // State 2 shows the full-license text and hides the expiry row. Every other state
            // shows the trial text, with getDateText() as the expiry.
            if (registrationState == 2) {
                licenseValue.setText(Html.fromHtml("<font color='0x00FF00'>" + getString(R.string.full_license) + "</font>"));
                expireLabel.setVisibility(View.GONE);
                expireValue.setVisibility(View.GONE);                
            }
            else {
                licenseValue.setText(Html.fromHtml("<font color='0x00ffff'>" + getString(R.string.trial_license) + "</font>"));
                expireValue.setText(Html.fromHtml("<font color='0x00ffff'>" + VajaApp.getDateText() + "</font>"));
                expireLabel.setVisibility(View.VISIBLE);
                expireValue.setVisibility(View.VISIBLE);                    
            }         
            // Runs last, after the views are filled; the return keeps the download fallback below
            // from running.
            VajaApp.ensureDatabase();  
            return;
        }
        // Reached when the state is -2, or when the activation does not match while a network is
        // up.
        openDownloadVoiceData();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }        
}
