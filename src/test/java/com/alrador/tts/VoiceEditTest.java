/*
 * Drives the replacement editor reached from the main screen's edit-sound button. It covers
 * adding, editing and deleting entries through the entry dialog, the rows' touch feedback, and
 * exporting and importing the replacement database. setUp opens the main activity with policy and
 * voice data in place and takes the intent its button starts. It builds the editor from that
 * intent, so the editor gets the same extras the main screen sends. Row 0 of the table is a
 * header, so entries start at row 1 and the child count is entries plus one.
 */
package com.alrador.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VoiceEditTest {
	private Application app;
	private VoiceEditActivity activity;
	private TableLayout table;

	@Before
	public void setUp() throws Exception {
		app = Device.setUp("a@example.com");
		Device.acceptPolicy(app);
		Device.installVoiceData("a@example.com");
		VajaInterfaceActivity main = Robolectric.buildActivity(VajaInterfaceActivity.class).setup().get();
		shadowOf(main).clearNextStartedActivities();
		main.editSoundButton.performClick();
		Intent edit = shadowOf(main).getNextStartedActivity();
		activity = Robolectric.buildActivity(VoiceEditActivity.class, edit).setup().get();
		table = (TableLayout) activity.findViewById(R.id.replace_data);
	}

	/**
	 * Typing both fields and pressing save is the single path for both adding and editing, since
	 * the edit dialog is the same one.
	 */
	private void fillAndSave(Dialog dialog, String text, String pronunciation) {
		((EditText) dialog.findViewById(R.id.edittext_text)).setText(text);
		((EditText) dialog.findViewById(R.id.edittext_pronunciation)).setText(pronunciation);
		dialog.findViewById(R.id.bt_save_voice_edit).performClick();
	}

	private void add(String text, String pronunciation) {
		activity.addTextButton.performClick();
		fillAndSave(ShadowDialog.getLatestDialog(), text, pronunciation);
	}

	private String cell(int row, int column) {
		return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString();
	}

	/**
	 * Clicks the browser item whose label equals the name exactly, and fails naming the item when
	 * it is absent.
	 */
	private void pick(String item) {
		AlertDialog browser = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter adapter = browser.getListView().getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (item.equals(adapter.getItem(i))) {
				shadowOf(browser).clickOnItem(i);
				return;
			}
		}
		throw new AssertionError(item + " is not listed");
	}

	@Test
	public void addEditAndDeleteEntries() {
		add("abc", "xyz");
		add("dog", "hound");
		assertEquals(3, table.getChildCount());
		assertEquals("abc", cell(1, 0));
		assertEquals("hound", cell(2, 1));
		// A saved entry affects prepareSpeech straight away, without reopening the editor.
		assertTrue(VajaApp.prepareSpeech(app, "abc").contains("xyz"));

		table.getChildAt(2).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("dog", ((EditText) dialog.findViewById(R.id.edittext_text)).getText().toString());
		assertEquals("hound", ((EditText) dialog.findViewById(R.id.edittext_pronunciation)).getText().toString());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.bt_delete_voice_edit).getVisibility());
		((CheckBox) dialog.findViewById(R.id.checkbox_case_sensitive)).setChecked(true);
		fillAndSave(dialog, "dog", "doggy");
		assertEquals(3, table.getChildCount());
		assertEquals("doggy", cell(2, 1));
		assertTrue(VajaApp.caseSensitiveFlags[1]);

		// Deleting the first entry moves "dog" up to row 1.
		table.getChildAt(1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_delete_voice_edit).performClick();
		assertEquals(2, table.getChildCount());
		assertEquals("dog", cell(1, 0));

		// An entry with empty text is not added.
		add("", "nothing");
		assertEquals(2, table.getChildCount());
	}

	@Test
	public void rowsShowPressedFeedbackAndReturnToTheirColour() {
		add("abc", "xyz");
		add("dog", "hound");
		// Each row keeps its own colour, black for the first entry and the given ARGB value for
		// the second. Touching down must change the background, and lifting must restore it.
		int[] colours = {Color.BLACK, -12303292};
		for (int i = 0; i < 2; i++) {
			View row = table.getChildAt(i + 1);
			long now = SystemClock.uptimeMillis();
			row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
			assertTrue(((ColorDrawable) row.getBackground()).getColor() != colours[i]);
			row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
			assertEquals(colours[i], ((ColorDrawable) row.getBackground()).getColor());
		}
	}

	@Test
	public void exportThenImportRestoresTheTableAndKeepsABackup() throws Exception {
		add("abc", "xyz");
		activity.exportButton.performClick();
		// outputRoot must hold exactly the exported .sqlite file, and the toast ends with its
		// path.
		File[] exported = new File(VajaApp.outputRoot).listFiles();
		assertEquals(1, exported.length);
		assertTrue(exported[0].getName().endsWith(".sqlite"));
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(exported[0].getPath()));

		table.getChildAt(1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_delete_voice_edit).performClick();
		assertEquals(1, table.getChildCount());

		// The browser lists /vaja-output as an entry to open, then the files inside it.
		activity.importButton.performClick();
		pick("/vaja-output");
		pick(exported[0].getName());
		assertEquals(2, table.getChildCount());
		assertEquals("xyz", cell(1, 1));
		// Importing also leaves a backup at dbBackupPath that holds a replace table.
		assertTrue(VajaApp.hasReplaceTable(VajaApp.dbBackupPath));

		// A plain text file is not a database, so importing it shows the no_replace_table toast
		// and leaves the table as it was.
		Device.write(VajaApp.storageRoot + "/notes.txt", "just text");
		activity.importButton.performClick();
		pick("notes.txt");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.no_replace_table)));
		assertEquals(2, table.getChildCount());
	}
}
