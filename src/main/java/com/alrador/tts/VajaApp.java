package com.alrador.tts;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;

public class VajaApp extends Application {
	static final String TAG = "VajaApp";

	protected static float percentToScale(int percent) {
		return percent / 100.0f / 2 + 1;
	}
	protected static String formatPercent(float scale) {
		return (int)(scale * 100) + "%";
	}
	protected static String formatRatio(int value, int total) {
		return 100 * value / total + "%";
	}

	private static String formatLabel(int index, String text) {
		final int MAX_LENGTH = 27;
		if(text.length() > 30) {
			text = text.substring(0, MAX_LENGTH) + "...";
		}

		String label = (index) + ". " + text;
		if(index<=9) {
			label = '0' + label;
		}
		return label;
	}

	protected static String prepareSpeech(Context context, String text) {

		text = text.replaceAll(zeroWidthChar, "");
		if(text.length()==0) return "";


		// search & replace
		if(searchPatterns!=null) {
			for(int i=0; i<searchPatterns.length; i++) {
				text = applyReplacement(text, searchPatterns[i], resultPatterns[i], wordOnlyFlags[i]);
			}
		}
		if(prefs==null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
		}

		String spokenText = "";
		if(text.equals("\u0e46")) text = "\u0e44\u0e21\u0e49\u0e22\u0e21\u0e01";
		text = text.replaceAll("\\.", "." + tagMarker);
		switch(prefs.getInt("language", 2)) {
		case 1:
			for(int i=0; i<=9; i++) {
				text = text.replaceAll("\\." + tagMarker + i, "." + i);
			}
			spokenText =
				text.replaceAll("(?i)alrador", spellWord("\u0e27\u0e32\u0e08\u0e32\u0e17\u0e35\u0e17\u0e35") + spellWord("\u0e40\u0e2d\u0e2a"))
					.replaceAll("(?i)vaja", spellWord("\u0e27\u0e32\u0e08\u0e32"))
					.replaceAll("\\$", spellWord("\u0e14\u0e2d\u0e25\u0e25\u0e48\u0e32\u0e23\u0e4c"));
			break;
		case 2:
			for(int i=0; i<=9; i++) {
				text = text.replaceAll("\\." + tagMarker + i, "." + i);
			}
			text = text.replaceAll("(?i)alrador", spellWord("\u0e27\u0e32\u0e08\u0e32\u0e17\u0e35\u0e17\u0e35") + spellWord("\u0e40\u0e2d\u0e2a"))
					.replaceAll("(?i)vaja", spellWord("\u0e27\u0e32\u0e08\u0e32"))
					.replaceAll("\\$", spellWord("\u0e14\u0e2d\u0e25\u0e25\u0e48\u0e32\u0e23\u0e4c"));
			// prefix every number with ''' (''' plus 0 when it starts with a decimal point)
			boolean allDigits = false;
			for(int i=text.length()-1; i>=0; i--) {
				char ch = text.charAt(i);
				if(allDigits) {
					if(ch >= '0' && ch <= '9') {
						// do nothing
					}
					else if(ch == '.' || ch == ',') {
					}
					else {
						allDigits = false;
						text = text.substring(0, i + 1) +
							((i+1)<text.length() && text.charAt(i+1) == '.' ? "'''0" : "'''") +
							text.substring(i+1);
					}
				}
				else {
					if(ch>='0' && ch<='9') {
						allDigits = true;
					}
				}
			}
			if(allDigits) {
				text = "'''" + text;
			}
			spokenText = text;
			break;
		case 0:
			for(int i=0; i<=9; i++) {
				text = text.replaceAll("\\." + tagMarker + i, spellWord("point") + i);
			}
			for(int i=0; i<=9; i++) {
				for(int j=0; j<=9; j++) {
					text = text.replaceAll(i + "-" + j, i + spellWord("dash") + j);
				}
			}
			spokenText = applyReplacement(
					text
					.replaceAll("\u0ec0\u0e84\u0eb1", "\u0e40\u0e04\u0e47")
					.replaceAll("\u0ec0\u0ea1\u0eb1", "\u0e40\u0e21\u0e47")
					.replaceAll("\u0ec0\u0e81\u0eb1", "\u0e40\u0e01\u0e47")
					.replaceAll("\u0ec1\u0ead\u0eb1", "\u0e41\u0e2d\u0e47")
					.replaceAll("\u0ec1\u0e9a\u0eb1", "\u0e41\u0e1a\u0e47")
					.replaceAll("\u0ec0\u0ea5\u0eb5", "\u0e40\u0e25\u0e35\u0e22")
					.replaceAll("\u0ec0\u0e95\u0eb5", "\u0e40\u0e15\u0e35\u0e22")
					.replaceAll("\u0ebb\u0ec9", "\u0e49")
					.replaceAll("\u0eb7\u0ec8\u0ead", "\u0e37\u0e48\u0e2d")
					.replaceAll("\u0e81", "\u0e01")
					.replaceAll("\u0e82", "\u0e02")
					.replaceAll("\u0e84", "\u0e04")
					.replaceAll("\u0e87", "\u0e07")
					.replaceAll("\u0e88", "\u0e08")
					.replaceAll("\u0e8a", "\u0e0a")
					.replaceAll("\u0e8d", "\u0e22")
					.replaceAll("\u0e94", "\u0e14")
					.replaceAll("\u0e95", "\u0e15")
					.replaceAll("\u0e96", "\u0e16")
					.replaceAll("\u0e97", "\u0e17")
					.replaceAll("\u0e99", "\u0e19")
					.replaceAll("\u0e9a", "\u0e1a")
					.replaceAll("\u0e9b", "\u0e1b")
					.replaceAll("\u0e9c", "\u0e1c")
					.replaceAll("\u0e9d", "\u0e1d")
					.replaceAll("\u0e9e", "\u0e1e")
					.replaceAll("\u0e9f", "\u0e1f")
					.replaceAll("\u0ea1", "\u0e21")
					.replaceAll("\u0ea2", "\u0e22")
					.replaceAll("\u0ea3", "\u0e23")
					.replaceAll("\u0ea5", "\u0e25")
					.replaceAll("\u0ea7", "\u0e27")
					.replaceAll("\u0eaa", "\u0e2a")
					.replaceAll("\u0eab", "\u0e2b")
					.replaceAll("\u0ead", "\u0e2d")
					.replaceAll("\u0eae", "\u0e2e")
					.replaceAll("\u0eaf", "\u0e2f")
					.replaceAll("\u0eb0", "\u0e30")
					.replaceAll("\u0eb1", "\u0e31")
					.replaceAll("\u0eb2", "\u0e32")
					.replaceAll("\u0eb3", "\u0e33")
					.replaceAll("\u0eb4", "\u0e34")
					.replaceAll("\u0eb5", "\u0e35")
					.replaceAll("\u0eb6", "\u0e36")
					.replaceAll("\u0eb7", "\u0e37\u0e2d")
					.replaceAll("\u0eb8", "\u0e38")
					.replaceAll("\u0eb9", "\u0e39")
					.replaceAll("\u0ec0", "\u0e40")
					.replaceAll("\u0ec1", "\u0e41")
					.replaceAll("\u0ec2", "\u0e42")
					.replaceAll("\u0ec3", "\u0e43")
					.replaceAll("\u0ec4", "\u0e44")
					.replaceAll("\u0ec6", "\u0e46")
					.replaceAll("\u0ec8", "\u0e48")
					.replaceAll("\u0ec9", "\u0e49")
					.replaceAll("\u0eca", "\u0e4a")
					.replaceAll("\u0ecb", "\u0e4b")
					.replaceAll("\u0ecc", "\u0e4c")
					.replaceAll("\u0ecd", "\u0e2d")
					.replaceAll("\u0ed0", "0")
					.replaceAll("\u0ed1", "1")
					.replaceAll("\u0ed2", "2")
					.replaceAll("\u0ed3", "3")
					.replaceAll("\u0ed4", "4")
					.replaceAll("\u0ed5", "5")
					.replaceAll("\u0ed6", "6")
					.replaceAll("\u0ed7", "7")
					.replaceAll("\u0ed8", "8")
					.replaceAll("\u0ed9", "9")
					.replaceAll("\u0ebc", "")
					.replaceAll("\u0ebb", "\u0e31")
					.replaceAll("\u0edc", "\u0e2b\u0e19")
					.replaceAll("\u0edd", "\u0e2b\u0e21")
					.replaceAll("\u0ebd", "\u0e35")
					.replaceAll("(?i)alrador", spellWord("var-jar-tts"))
					.replaceAll("(?i)vaja", spellWord("var-jar")),
						"(?i)examplesoft", spellWord("example-soft"), false)
					.replaceAll("/", spellWord("slash"))
					.replaceAll("%", spellWord("percent"))
					.replaceAll("&", spellWord("and"))
					.replaceAll(":", spellWord("colon"))
					.replaceAll("=", spellWord("equal"))
					.replaceAll("<", spellWord("less than"))
					.replaceAll(">", spellWord("greater than"))
					.replaceAll("\\(", spellWord("open paren"))
					.replaceAll("\\)", spellWord("close paren"))
					.replaceAll("\\*", spellWord("star"))
					.replaceAll("\\+", spellWord("plus"))
					.replaceAll("\\[", spellWord("open bracket"))
					.replaceAll("\\]", spellWord("close bracket"))
					.replaceAll("\\\\", spellWord("backslash"))
					.replaceAll("\\{", spellWord("open brace"))
					.replaceAll("\\}", spellWord("close brace"))
					.replaceAll("~", spellWord("tilda"))
					.replaceAll("\u0e3f", spellWord("baht"))
					.replaceAll("\\$", spellWord("dollar"))
					.replaceAll("\u2022", spellWord("bullet"))
					.replaceAll("\u20a9", spellWord("warn"))
					.replaceAll("\u00ba", spellWord("degree"));
			break;
		default:
			spokenText = text;
			break;
		}
		// bend sounds for words & phrases
			spokenText = applyReplacement(
				spokenText
				.replaceAll("@", spellWord("at"))
				.replaceAll("gmail", tagMarker + "g" + tagMarker + "mail" + tagMarker)
				.replaceAll("email", tagMarker + "e" + tagMarker + "mail" + tagMarker)
				.replaceAll("(?i)faq", spellWord("ef" + tagMarker + "ay" + tagMarker + "kew"))
				.replaceAll("(?i)wi-fi", spellWord("wai fai"))
				.replaceAll("(?i)google\\+", spellWord("google plus")),
				"(?i)kies", "keys", true)
				.replaceAll(tagMarker + "+", tagMarker)
				.replaceAll(" +", " ")
				.replaceAll("[" + tagMarker + " ]* [" + tagMarker + " ]*", " ");

		// mark all dots(.) after words for speaking
		for(char ch='a'; ch<='z'; ch++) {
			spokenText = (spokenText)
					.replaceAll("\\." + tagMarker + ch,
							(tagMarker + "dot" + tagMarker + ch));
		}

		// bend sounds for words & phrases
		if(spokenWords==null) {
			sourceWords = new ArrayList<>();
			spokenWords = new ArrayList<>();
			sourceWords.add("\u0e2f\u0e25\u0e2f");
			spokenWords.add(spellWord("\u0e44\u0e1b\u0e22\u0e32\u0e25\u0e43\u0e2b\u0e0d\u0e48"));
			sourceWords.add("\u0e41\u0e2d\u0e1e\u0e1e\u0e25\u0e34\u0e40\u0e04\u0e0a\u0e31\u0e48\u0e19");
			spokenWords.add(spellWord("\u0e41\u0e2d\u0e1e\u0e2a\u0e4c\u0e1c\u0e25\u0e34\u0e40\u0e04\u0e0a\u0e31\u0e48\u0e19"));
			sourceWords.add("\u0e15\u0e34\u0e14\u0e15\u0e31\u0e49\u0e07\u0e41\u0e2d\u0e1e\u0e2a\u0e4c");
			spokenWords.add(spellWord("\u0e15\u0e34\u0e14\u0e15\u0e31\u0e49\u0e07" + tagMarker + "\u0e41\u0e2d\u0e1e\u0e2a\u0e4c"));
			sourceWords.add("\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25\u0e41\u0e2d\u0e1e\u0e2a\u0e4c");
			spokenWords.add(spellWord("\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25" + tagMarker + "\u0e41\u0e2d\u0e1e\u0e2a\u0e4c"));
			sourceWords.add("\u0e40\u0e14\u0e2a\u0e01\u0e4c\u0e17\u0e47\u0e2d\u0e1b");
			spokenWords.add(spellWord("\u0e40\u0e14\u0e2a\u0e01\u0e4c\u0e17\u0e47\u0e2d\u0e1b"));
			sourceWords.add("\u0e40\u0e2d\u0e32\u0e15\u0e4c\u0e1e\u0e38\u0e15");
			spokenWords.add(spellWord("\u0e40\u0e2d\u0e32\u0e15\u0e4c\u0e1e\u0e38\u0e14"));
			sourceWords.add("\u0e2a\u0e38\u0e27\u0e23\u0e23\u0e13\u0e20\u0e39\u0e21\u0e34");
			spokenWords.add(spellWord("\u0e2a\u0e38\u0e27\u0e23\u0e23\u0e13\u0e20\u0e39\u0e21\u0e34"));
			sourceWords.add("\u0e41\u0e1a\u0e47\u0e01\u0e2d\u0e31\u0e1e");
			spokenWords.add(spellWord("\u0e41\u0e1a\u0e47\u0e04\u0e2d\u0e31\u0e1e"));
			sourceWords.add("\u0e41\u0e1a\u0e47\u0e04\u0e2d\u0e31\u0e1e");
			spokenWords.add(spellWord("\u0e41\u0e1a\u0e47\u0e04\u0e2d\u0e31\u0e1e"));
			sourceWords.add("\u0e41\u0e2d\u0e04\u0e40\u0e04\u0e32\u0e17\u0e4c");
			spokenWords.add(spellWord("\u0e41\u0e2d\u0e4a\u0e01\u0e40\u0e04\u0e49\u0e32"));
			sourceWords.add("\u0e0a\u0e32\u0e23\u0e4c\u0e08");
			spokenWords.add(spellWord("\u0e0a\u0e32\u0e23\u0e4c\u0e08"));
			sourceWords.add("\u0e14\u0e34\u0e08\u0e34\u0e15\u0e2d\u0e25");
			spokenWords.add(spellWord("\u0e14\u0e34\u0e08\u0e34\u0e15\u0e2d\u0e25"));
			sourceWords.add("\u0e40\u0e2d\u0e32\u0e15\u0e4c\u0e1e\u0e38\u0e15");
			spokenWords.add(spellWord("\u0e40\u0e2d\u0e32\u0e15\u0e4c\u0e1e\u0e38\u0e15"));
			sourceWords.add("\u0e44\u0e17\u0e21\u0e4c\u0e42\u0e0b\u0e19");
			spokenWords.add(spellWord("\u0e44\u0e17\u0e21\u0e4c\u0e42\u0e0b\u0e19"));
			sourceWords.add("\u0e44\u0e2d\u0e04\u0e2d\u0e19");
			spokenWords.add(spellWord("\u0e44\u0e2d\u0e04\u0e2d\u0e19"));
			sourceWords.add("\u0e40\u0e1e\u0e08");
			spokenWords.add(spellWord("\u0e40\u0e1e\u0e08"));
			sourceWords.add("\u0e27\u0e34\u0e19\u0e42\u0e14\u0e27\u0e4c");
			spokenWords.add(spellWord("\u0e27\u0e34\u0e19\u0e42\u0e14\u0e27\u0e4c"));
			sourceWords.add("\u0e2e\u0e32\u0e23\u0e4c\u0e14\u0e41\u0e27\u0e23\u0e4c");
			spokenWords.add(spellWord("\u0e2e\u0e32\u0e23\u0e4c\u0e14\u0e41\u0e27\u0e23\u0e4c"));
			sourceWords.add("\u0e2a\u0e40\u0e01\u0e25");
			spokenWords.add(spellWord("\u0e2a\u0e40\u0e01\u0e25"));
			sourceWords.add("\u0e40\u0e04\u0e2d\u0e23\u0e4c\u0e40\u0e19\u0e25");
			spokenWords.add(spellWord("\u0e40\u0e04\u0e2d\u0e23\u0e4c\u0e40\u0e19\u0e25"));
			sourceWords.add("\u0e0b\u0e34\u0e07\u0e42\u0e04\u0e23\u0e44\u0e19\u0e0b\u0e4c");
			spokenWords.add(spellWord("\u0e0b\u0e34\u0e07\u0e42\u0e04\u0e23\u0e44\u0e19\u0e0b\u0e4c"));
			sourceWords.add("\u0e2b\u0e19\u0e49\u0e32\u0e08\u0e2d");
			spokenWords.add(spellWord("\u0e2b\u0e19\u0e49\u0e32\u0e08\u0e2d"));
		}
		for(int i=0; i<sourceWords.size(); i++) {
			spokenText = spokenText.replaceAll(sourceWords.get(i),
					spokenWords.get(i));
		}

		// remove character separators
		spokenText = spokenText.replaceAll(charSeparator, "");
		return spokenText;
	}

	private static String applyReplacement(String in, String search, String result, boolean checkWord) {
		if(checkWord) {
			String source = addBoundaries(in);
			String pattern;
			if(search.length()>=4 && "(?i)".equals(search.substring(0, 4))) {
				pattern = "(?i)" + addBoundaries(search.substring(4));
			}
			else {
				pattern = addBoundaries(search);
			}
			// keep each escape next to the character it escapes
			pattern = pattern.replace(boundaryMarker + "\\" + boundaryMarker, boundaryMarker + "\\");
			in = source.replaceAll(pattern, result);
			search = boundaryMarker;
			result = "";
		}
		return in.replaceAll(search, result);
	}

	protected static void stopTts() {
		if(clipListener!=null) {
			clipboard.removePrimaryClipChangedListener(clipListener);
			clipListener = null;
			if(tts!=null) {
				tts.stop();
				tts.shutdown();
				tts = null;
			}
		}
	}

	protected static void startTts(Context context) {
		clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
		if(clipListener==null) {
			appContext = context;
			tts = new TextToSpeech (context, null, "com.alrador.nok");
			clipListener = new ClipboardSpeakListener(context);
			clipboard.addPrimaryClipChangedListener(clipListener);
		}
	}

	protected static String getSavedText(int index) {
		return savedTexts[index];
	}

	protected static void saveText(Context context, int index, String text) {
		savedTexts[index] = text;
		savedTextLabels[index] = formatLabel(index + 1, text);
		if(prefs==null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("savedText" + index, text);
		editor.commit();
	}

	protected static void savePurchaseId(String purchaseId, Context context) {
		if(prefs==null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("purchase_id", purchaseId);
		editor.commit();
		VajaApp.purchaseId = purchaseId;
	}

	protected static boolean hasReplaceTable(String db) {
		SQLiteDatabase database = null;
		Cursor resultSet = null;
		try {
			database = SQLiteDatabase.openDatabase(db, null, SQLiteDatabase.OPEN_READWRITE);
			resultSet = database.rawQuery( "SELECT name FROM sqlite_master WHERE type='table' AND name='replace_list';", null );
			if(resultSet!=null && resultSet.getCount()>0) {
				resultSet.close();
				database.close();
				return true;
			}
		}
		catch (Exception ex)  {
		}
		if(resultSet!=null) {
			resultSet.close();
		}
		if(database!=null) {
			database.close();
		}
		return false;
	}

	// replacement database
	protected static void ensureDatabase() {
		if(!tablesReady) {
			loadReplaceList();
			tablesReady=true;
		}
	}

	protected static void loadReplaceList() {
		// ensure folder exists
		new File(dataRoot).mkdirs();

		// open (or create) database
		SQLiteDatabase database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.OPEN_READWRITE);

		// ensure database is consistent
		database.execSQL("CREATE TABLE IF NOT EXISTS replace_list" +
		"(search varchar(50) PRIMARY KEY, result varchar(50), caseSensitive boolean, delimitedWordOnly boolean );");

		// is data entered?
		Cursor cursor = database.rawQuery("SELECT * FROM replace_list ORDER BY length(search) DESC;", null);
		int recordCount = cursor.getCount();
		if(recordCount==0) {
			searchPatterns = null;
			resultPatterns = null;
			wordOnlyFlags = null;
		}
		else  {
			// load replacement table
			searchPatterns = new String[recordCount];
			resultPatterns = new String[recordCount];
			wordOnlyFlags = new boolean[recordCount];
			cursor.moveToFirst();
			int index = 0;
			while(!cursor.isAfterLast()) {
				searchPatterns[index] = cursor.getString(0).replaceAll("\\\\", "\\\\\\\\")
						.replaceAll("\\.", "\\\\\\.")
						.replaceAll("\\$", "\\\\\\$")
						.replaceAll("\\^", "\\\\\\^")
						.replaceAll("\\*", "\\\\\\*")
						.replaceAll("\\-", "\\\\\\-")
						.replaceAll("\\+", "\\\\\\+")
						.replaceAll("\\?", "\\\\\\?")
						.replaceAll("\\(", "\\\\\\(")
						.replaceAll("\\)", "\\\\\\)")
						.replaceAll("\\[", "\\\\\\[")
						.replaceAll("\\]", "\\\\\\]")
						.replaceAll("\\|", "\\\\\\|")
						.replaceAll("\\{", "\\\\\\{")
						.replaceAll("\\}", "\\\\\\}");
				resultPatterns[index] = Matcher.quoteReplacement(spellWord(cursor.getString(1)));
				if(cursor.getInt(2)==0) {
					searchPatterns[index] = "(?i)" + searchPatterns[index];
				}
				wordOnlyFlags[index] = cursor.getInt(3)==1;
				cursor.moveToNext();
				index++;
			}
		}
		cursor.close();
		database.close();
	}

	protected static void loadSearchTerms() {
		searchTerms = null;
		resultTerms = null;
		caseSensitiveFlags = null;
		termWordOnlyFlags = null;
		SQLiteDatabase database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.OPEN_READWRITE);

		database.execSQL("CREATE TABLE IF NOT EXISTS replace_list" +
		"(search varchar(50) PRIMARY KEY, result varchar(50), caseSensitive boolean, delimitedWordOnly boolean );");

		// load replace list etc.
		Cursor resultSet = database.rawQuery("SELECT * FROM replace_list ORDER BY search;", null);
		if(resultSet==null)
			return;
		int recordCount = resultSet.getCount();
		if(recordCount!=0) {
			searchTerms = new String[recordCount];
			resultTerms = new String[recordCount];
			caseSensitiveFlags = new boolean[recordCount];
			termWordOnlyFlags = new boolean[recordCount];
			resultSet.moveToFirst();
			int index = 0;
			while(!resultSet.isAfterLast()) {
				searchTerms[index] = resultSet.getString(0);
				resultTerms[index] = resultSet.getString(1);
				caseSensitiveFlags[index] = resultSet.getInt(2)==1;
				termWordOnlyFlags[index] = resultSet.getInt(3)==1;
				resultSet.moveToNext();
				index++;
			}
		}
		resultSet.close();
		database.close();
	}

	protected static void saveReplacement(String newSearch, String newResult, String oldSearch, boolean caseSensitive, boolean wordOnly) {
		// open (or create) database
		SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
		// create table if necessary
		database.execSQL("CREATE TABLE IF NOT EXISTS replace_list" +
				"(search varchar(50) PRIMARY KEY, result varchar(50), caseSensitive boolean, delimitedWordOnly boolean );");
		// remove old value
		if(oldSearch!=null) {
			if(!oldSearch.equals(newSearch)) {
				database.execSQL("DELETE FROM replace_list WHERE search = ?;", new Object[]{oldSearch});
			}
		}
		// save new values
		if(newSearch!=null && newSearch.length()>0) {
			database.execSQL("INSERT OR REPLACE INTO replace_list VALUES(?,?,?,?);",
					new Object[]{newSearch, String.valueOf(newResult), caseSensitive ? "1" : "0", wordOnly ? "1" : "0"});
		}
		database.close();
	}

	// data directory
	protected static String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
	protected static String dataDir = "/vaja-data/";
	protected static String outputDir = "/vaja-output/";
	protected static String voiceDir = "/voice/thai-nok/";
	protected static String dataRoot = storageRoot + dataDir;
	protected static String outputRoot = storageRoot + outputDir;
	protected static String voiceRoot = dataRoot + voiceDir;
	protected static String dbFileName = "vaja_soundedit.sqlite";
	protected static String dataZipName = "vaja-data.zip";
	protected static String pdfZipName = "pdf.zip";
	protected static String dbPath = dataRoot + dbFileName;
	protected static String dbBackupPath = dbPath + ".backup";
	protected static String websiteUrl = "http://www.speech-app.example";
	protected static String facebookUrl = "https://m.facebook.com/example.page";
	protected static String facebookAppId = "YOUR_FACEBOOK_APP_ID";

	private static Context appContext;
	static TextToSpeech tts;
	static ClipboardManager clipboard;
	private static ClipboardManager.OnPrimaryClipChangedListener clipListener;
	static String lastSpokenText = "";
	static long lastTimestamp = 0;

	private static String charSeparator = "\u000f";
	private static String tagMarker = "\u0010";
	private final static String boundaryMarker = "\u0019";
	private final static String zeroWidthChar = "\u200B";
	static String[] searchPatterns;
	static String[] resultPatterns;
	static boolean[] wordOnlyFlags;
	private static List<String> spokenWords;
	private static List<String> sourceWords;
	static SharedPreferences prefs;
	private static boolean tablesReady;
	private static String[] savedTexts;
	private static String[] savedTextLabels;

	private static String dateText;
	protected static String purchaseId = "";
	private static String accountEmail;

	protected static int getLevelStringRes(float scale) {
		int level = pitchToPercent(scale);
		if(level<=0) return R.string.minimum;
		if(level>=100) return R.string.maximum;
		int index = level * 5 / 100;
		if(index>4) index=4;
		switch(index) {
		case 0:
			return R.string.very_low;
		case 1:
			return R.string.low;
		case 2:
			return R.string.normal;
		case 3:
			return R.string.high;
		case 4:
			return R.string.very_high;
		default:
			return R.string.normal;
		}
	}

	protected static float percentToPitch(int percent) {
		float pitch = percent / 100.0f;
		return pitch < 0.5f ? pitch * 2 * 0.5f + 0.5f : (pitch - 0.5f) * 2 * 1.0f + 1.0f;
	}
	protected static int pitchToPercent(float pitch) {
		return (int)((pitch<1 ? ((pitch - 0.5f) / 0.5f) / 2 : ((pitch - 1.0f) / 1.0f) / 2 + 0.5f) * 100 + 0.5f);
	}
	protected static float percentToRate(int percent) {
		float rate = percent / 100.0f;
		return rate < 0.5f ? 0.5f + rate : 1.0f  + (rate - 0.5f) * 2;
	}
	protected static int scaleToPercent(float scale) {
		return (int)((scale - 1) * 2 * 100 + 0.5f);
	}
	protected static int rateToPercent(float rate) {
		return (int)((rate<1 ? (rate - 0.5f) / 0.5f / 2 : (rate - 1.0f) / 1.0f / 2 + 0.5f) * 100 + 0.5f);
	}
	protected static String formatPercentValue(float value) {
		return (int)(value * 100) + "%";
	}

	protected static void loadVersionStatus() {
		String latestVersion = null;
		try {
			BufferedReader reader = new BufferedReader(new FileReader(dataRoot + "version.dat"));
			latestVersion = reader.readLine();
			reader.close();
		}
		catch(Exception ex) {
			versionStatus = 2;
			return;
		}
		if(latestVersion==null) {
			versionStatus = 2;
			return;
		}
		int latest = parseVersion(latestVersion);
		int recommended = parseVersion("3.4.4");
		int mandatory = parseVersion("3.4.4");
		if(latest<mandatory) {
			versionStatus = 2;
		}
		else {
			versionStatus = latest < recommended ? 1 : 0;
		}
	}

	private static int parseVersion(String version) {
		if(version==null)
			return 0;
		String[] comps = version.split("\\.");
		int parsed = 0;
		try {
			if(comps.length>0) {
				parsed += Integer.parseInt(comps[0]);
			}
			parsed *= 100;
			if(comps.length>1) {
				parsed += Integer.parseInt(comps[1]);
			}
			parsed *= 100;
			if(comps.length>2) {
				parsed += Integer.parseInt(comps[2]);
			}
			return parsed;
		}
		catch(Exception ex) {
			return 999999;
		}
	}

	protected static void requestPermissions(Context context) {
		if(context.checkSelfPermission(Manifest.permission.GET_ACCOUNTS)!= PackageManager.PERMISSION_GRANTED ||
				context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)!=PackageManager.PERMISSION_GRANTED ||
				context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED
			) {
			((Activity)context).requestPermissions(new String[]{
				Manifest.permission.GET_ACCOUNTS,
				Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3526);
		}
	}
	protected static String getDeviceId(Context context) {
		TelephonyManager tm = (TelephonyManager)context.getSystemService(TELEPHONY_SERVICE);
		final ContentResolver cr = context.getContentResolver();
		requestPermissions(context);
		String tmDevice = null;
		try {
			// The request above only starts a dialog, so the permission may not be granted yet.
			tmDevice = tm.getDeviceId();
		}
		catch(SecurityException ex) {
		}
		String deviceId = tmDevice;
		if(deviceId==null) {
			deviceId = Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
		}
		if(deviceId.length()<24) {
			int topUp = 24 - deviceId.length();
			for(int i=0; i<topUp; i++)
				deviceId = '0' + deviceId;
		}
		else if(deviceId.length()>24) {
			deviceId = deviceId.substring(deviceId.length() - 24, deviceId.length());
		}
		return deviceId;
	}

	protected static boolean matchesActivation(String activation) {
		String dataAc = "";
		try {
			BufferedReader reader = new BufferedReader(new FileReader(dataRoot + "ac.dat"));
			dataAc = reader.readLine();
			reader.close();
		}
		catch(Exception ex) {
		}
		return dataAc.equals(activation);
	}

	protected static void copyFile(String fileFrom, String fileTo) throws IOException {
		FileInputStream streamIn = new FileInputStream(fileFrom);
		FileOutputStream streamOut = null;
		try {
			streamOut = new FileOutputStream(fileTo);
			byte[] buffer = new byte[1024];
			int bytesRead;
			while((bytesRead = streamIn.read(buffer)) > 0) {
				streamOut.write(buffer, 0, bytesRead);
			}
		}
		catch(Exception ex) {
			streamIn.close();
			if(streamOut!=null) streamOut.close();
			throw ex;
		}
		streamIn.close();
		streamOut.close();
	}

	protected static String[] getSavedTexts(Context context, boolean withSampleText) {
		if(savedTextLabels ==null) {
			if(prefs==null) {
				prefs = PreferenceManager.getDefaultSharedPreferences(context);
			}
			savedTexts = new String[SAVED_TEXT_COUNT];
			savedTextLabels = new String[SAVED_TEXT_COUNT];
			for(int i = 0; i< SAVED_TEXT_COUNT; i++) {
				String text = prefs.getString("savedText" + i, "");
				savedTexts[i] = text;
				savedTextLabels[i] = formatLabel(i + 1, text);
			}
		}
		String[] labels = null;
		if(withSampleText) {
			labels = new String[savedTextLabels.length + 1];
			labels[0] = formatLabel(0, context.getString(R.string.sample_text));
			for(int i = 0; i< savedTextLabels.length; i++) {
				labels[i + 1] = formatLabel(i + 1, savedTexts[i]);
			}
		}
		else {
			labels = savedTextLabels;
		}
		return labels;
	}

	protected static String getTimestamp() {
		return new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss", Locale.getDefault()).format(new Date());
	}
	private static final int SAVED_TEXT_COUNT = 50;

	protected static String[] searchTerms;
	protected static String[] resultTerms;
	protected static boolean[] caseSensitiveFlags;
	protected static boolean[] termWordOnlyFlags;
	protected static int versionStatus = 2;

	protected static String getDeviceModel() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.DEVICE;
		if (model.toLowerCase(Locale.US).startsWith(manufacturer.toLowerCase(Locale.US))) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + " " + model;
		}
	}
	private static String capitalize(String s) {
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}

	protected static String getOsInfo() {
		return System.getProperty("os.version") + ":" + Build.USER + "@" + Build.HOST;
	}
	protected static String getDeviceInfo() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("model:");
		try {
			buffer.append(Build.MODEL != null ? Build.MODEL : "null");
		} catch (Exception ex) {
		}
		buffer.append(", product:");
		try {
			buffer.append(Build.PRODUCT != null ? Build.PRODUCT : "null");
		} catch (Exception ex) {
		}
		buffer.append(", brand:");
		try {
			buffer.append(Build.BRAND != null ? Build.BRAND : "null");
		} catch (Exception ex) {
		}
		buffer.append(", manufacturer:");
		try {
			buffer.append(Build.MANUFACTURER != null ? Build.MANUFACTURER : "null");
		} catch (Exception ex) {
		}
		buffer.append(", board:");
		try {
			buffer.append(Build.BOARD != null ? Build.BOARD : "null");
		} catch (Exception ex) {
		}
		buffer.append(", cpu_abi:");
		try {
			buffer.append(Build.CPU_ABI != null ? Build.CPU_ABI : "null");
		} catch (Exception ex) {
		}
		buffer.append(", device:");
		try {
			buffer.append(Build.DEVICE != null ? Build.DEVICE : "null");
		} catch (Exception ex) {
		}
		buffer.append(", serial:");
		try {
			buffer.append(Build.SERIAL != null ? Build.SERIAL : "null");
		} catch (Exception ex) {
		}
		buffer.append(", display:");
		try {
			buffer.append(Build.DISPLAY != null ? Build.DISPLAY : "null");
		} catch (Exception ex) {
		}
		buffer.append(", fingerprint:");
		try {
			buffer.append(Build.FINGERPRINT != null ? Build.FINGERPRINT : "null");
		} catch (Exception ex) {
		}
		buffer.append(", host:");
		try {
			buffer.append(Build.HOST != null ? Build.HOST : "null");
		} catch (Exception ex) {
		}
		buffer.append(", id:");
		try {
			buffer.append(Build.ID != null ? Build.ID : "null");
		} catch (Exception ex) {
		}
		buffer.append(", tags:");
		try {
			buffer.append(Build.TAGS != null ? Build.TAGS : "null");
		} catch (Exception ex) {
		}
		buffer.append(", time:");
		try {
			buffer.append(Build.TIME);
		} catch (Exception ex) {
		}
		buffer.append(", type:");
		try {
			buffer.append(Build.TYPE != null ? Build.TYPE : "null");
		} catch (Exception ex) {
		}
		buffer.append(", user:");
		try {
			buffer.append(Build.USER != null ? Build.USER : "null");
		} catch (Exception ex) {
		}
		buffer.append(", os_version:");
		try {
			buffer.append(System.getProperty("os.version") != null ? System.getProperty("os.version") : "null");
		} catch (Exception ex) {
		}
		buffer.append(", version_codename:");
		try {
			buffer.append(Build.VERSION.CODENAME != null ? Build.VERSION.CODENAME : "null");
		} catch (Exception ex) {
		}
		buffer.append(", version_incremental:");
		try {
			buffer.append(Build.VERSION.INCREMENTAL != null ? Build.VERSION.INCREMENTAL : "null");
		} catch (Exception ex) {
		}
		buffer.append(", version_release:");
		try {
			buffer.append(Build.VERSION.RELEASE != null ? Build.VERSION.RELEASE : "null");
		} catch (Exception ex) {
		}
		buffer.append(", version_sdk_int:");
		try {
			buffer.append(Build.VERSION.SDK_INT);
		} catch (Exception ex) {
		}
		return buffer.toString();
	}
	protected static String getAndroidVersion() {
		return  Build.VERSION.RELEASE;
	}
	protected static String getBuildDisplay() {
		return Build.DISPLAY;
	}
	protected static String getBuildIncremental() {
		return Build.VERSION.INCREMENTAL;
	}
	protected static boolean restoreLanguageFiles(int language) {
		String lang = null;
		switch(language) {
		case 1:
		case 2:
			lang = "_th";
			break;
		case 0:
			lang = "_en";
			break;
		default:
			return false;
		}
		try {
			String ts = dataRoot + "text-analysis/";
			String toFile;
			String fromFile;
			toFile = ts + "lang";
			fromFile = toFile + lang;
			copyFile(fromFile, toFile);
			toFile = ts + "text";
			fromFile = toFile + lang;
			copyFile(fromFile, toFile);
			String ds = dataRoot + "dict/";
			toFile = ds + "pronun.word";
			fromFile = toFile + lang;
			copyFile(fromFile, toFile);
			toFile = ds + "pronun.dar";
			fromFile = toFile + lang;
			copyFile(fromFile, toFile);
			return true;
		}
		catch(Exception ex) {
			return false;
		}
	}

	private static String addBoundaries(String in) {
		String out = "";
		int charClass = 0;
		int lastClass = 0;
		for(int i=0; i<in.length(); i++) {
			char ch = in.charAt(i);
			if(ch==charSeparator.charAt(0) || ch==tagMarker.charAt(0) || ch==boundaryMarker.charAt(0)) {
				charClass = -1;
			}
			else if((ch>='A' && ch<='Z') || (ch>='a' && ch<='z')) {
				charClass = 1;
			}
			else if(ch>='\u0e01' && ch<='\u0e59') {
				charClass = 2;
			}
			else if(ch>='0' && ch<='9') {
				charClass = 3;
			}
			else {
				charClass = 0;
			}

			if(Math.min(charClass, lastClass)==0 || Math.min(charClass, lastClass)>=0 && charClass!=lastClass) {
				out = out + boundaryMarker;
			}
			out = out + ch;
			lastClass = charClass;
		}
		out = out + boundaryMarker;
		return out;
	}
	private static String spellWord(String orig) {
		String spelled = "";
		char[] chs = orig.toCharArray();
		for(char ch : chs) {
			spelled = spelled + ch + charSeparator;
		}
		spelled = spelled.replaceAll("-", tagMarker);
		return tagMarker + spelled + tagMarker;
	}
	protected static String getPurchaseId(Context context) {
		if(purchaseId == "") {
			if(prefs==null) {
				prefs = PreferenceManager.getDefaultSharedPreferences(context);
			}
			purchaseId = prefs.getString("purchase_id", "");
		}
		return purchaseId;
	}

	protected static String getAccountEmail(Context context) {
		if(accountEmail==null && ensureGoogleAccount(context)) {
			return accountEmail;
		}
		return accountEmail;
	}

	protected static boolean ensureGoogleAccount(Context context) {
		AccountManager manager = AccountManager.get(context);
		Account[] gmails = manager.getAccountsByType("com.google");
		if(gmails.length>0) {
			if(prefs==null) {
				prefs = PreferenceManager.getDefaultSharedPreferences(context);
			}
			SharedPreferences.Editor editor = prefs.edit();
			accountEmail = gmails[0].name;
			new StringBuilder("google account=").append(accountEmail);
			editor.putString("email", accountEmail);
			editor.commit();
			return true;
		}
		Intent intent = AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"}, false, null, null, null, null);
		((Activity)context).startActivityForResult(intent, 3527);
		return false;
	}

	protected static String getDateText() {
		if(dateText == null) {
			byte[] bytes = new byte[8];
			try {
				FileInputStream in = new FileInputStream(dataRoot + "ex.dat");
				in.read(bytes);
				in.close();
			}
			catch(Exception ex) {
			}
			long expire = ByteBuffer.wrap(bytes).getLong();
			dateText = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date(expire));
		}
		return dateText;
	}
}
