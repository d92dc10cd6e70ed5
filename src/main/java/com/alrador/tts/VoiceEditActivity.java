/*
 * Shows the pronunciation replacement entries as a two-column table and opens an edit dialog per
 * entry. populateTable calls loadSearchTerms, then writes a header row and one row per entry from
 * the parallel searchTerms and resultTerms arrays. Each row gets an IndexedClickListener carrying
 * its index. showEditDialog reads the same arrays, plus the case-sensitive and word-only flag
 * arrays, at that index and hands the dialog to save, cancel and delete listeners.
 */
package com.alrador.tts;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class VoiceEditActivity extends Activity {
    /**
     * Set in onCreate before populateTable runs, since populateTable clears and refills it.
     */
    private TableLayout table;
    
    Button importButton = null;
    Button exportButton = null;
    Button addTextButton = null;
    /**
     * Closed by dismissDialog, which onPause calls.
     */
    Dialog editDialog;
    
    final void populateTable() {
        TableRow row;
        TextView textView;
                
        // Clearing first means a repeat call rebuilds the table instead of appending a second
        // copy.
        table.removeAllViews();
        row = new TableRow(this);
        
        textView = new TextView(this);
        textView.setText(getText(R.string.text));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.large_text_size));
        textView.setPadding(
            getResources().getDimensionPixelSize(R.dimen.large_pad), 
            getResources().getDimensionPixelSize(R.dimen.large_pad), 
            getResources().getDimensionPixelSize(R.dimen.large_pad), 
            getResources().getDimensionPixelSize(R.dimen.large_pad)
        );
        textView.setBackground(getResources().getDrawable(R.drawable.cell_shape));       
        
        row.addView(textView);
        
        textView = new TextView(this);
        textView.setText(getText(R.string.pronunciation));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.large_text_size));
        textView.setPadding(
            getResources().getDimensionPixelSize(R.dimen.large_pad), 
            getResources().getDimensionPixelSize(R.dimen.large_pad), 
            getResources().getDimensionPixelSize(R.dimen.large_pad), 
            getResources().getDimensionPixelSize(R.dimen.large_pad)
        );
        textView.setBackground(getResources().getDrawable(R.drawable.cell_shape));     
        row.addView(textView);
        // The header row gets a fixed color that differs from both data-row colors, and is added
        // with explicit TableLayout.LayoutParams.
        row.setBackgroundColor(-7602150);

        table.addView(row, new TableLayout.LayoutParams());
        
        // If searchTerms is still null after loading, the table keeps only its header.
        VajaApp.loadSearchTerms();
        if (VajaApp.searchTerms == null) {
            return;
        }
        View.OnTouchListener rowActionListener;
        
        final int sz = VajaApp.searchTerms.length;
        for (int i = 0; i < sz; i++) {
            row = new TableRow(this);
            // Odd rows are dark gray with ButtonHighlightTouchListener; even rows are black with
            // ButtonResetTouchListener. With three entries, indexes 0 and 2 are black and 1 is
            // dark gray.
            if (i % 2 == 1) {
                row.setBackgroundColor(Color.DKGRAY);
                rowActionListener = new ButtonHighlightTouchListener(this);
            }
            else {
                row.setBackgroundColor(Color.BLACK);
                rowActionListener = new ButtonResetTouchListener(this);
            }         
            row.setOnTouchListener(rowActionListener);
            // Each row's click listener holds its own index i, which later selects the entry to
            // edit.
            row.setOnClickListener(new IndexedClickListener(this, i));
            
            textView = new TextView(this);          
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.large_text_size));           
            textView.setPadding(
                getResources().getDimensionPixelSize(R.dimen.large_pad), 
                getResources().getDimensionPixelSize(R.dimen.large_pad), 
                getResources().getDimensionPixelSize(R.dimen.large_pad), 
                getResources().getDimensionPixelSize(R.dimen.large_pad)
            );         
            textView.setText(VajaApp.searchTerms[i]);
            textView.setBackground(getResources().getDrawable(R.drawable.cell_shape));  
                 
            row.addView(textView);
     
            textView = new TextView(this);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.large_text_size));
            textView.setPadding(
                getResources().getDimensionPixelSize(R.dimen.large_pad), 
                getResources().getDimensionPixelSize(R.dimen.large_pad), 
                getResources().getDimensionPixelSize(R.dimen.large_pad), 
                getResources().getDimensionPixelSize(R.dimen.large_pad)
            );
            // Read with the same index as searchTerms, so resultTerms must be at least as long.
            textView.setText(VajaApp.resultTerms[i]);    
            row.addView(textView);
            textView.setBackground(getResources().getDrawable(R.drawable.cell_shape)); 
            table.addView(row);
        }   
    }
    
    // A negative index opens the dialog for a new entry
    final void showEditDialog(int index) {
        // This dialog is local, not stored in editDialog; the save, cancel and delete listeners
        // each receive it.
        Dialog dialog = new Dialog(this);
        dialog.setTitle(R.string.edit_pronunciation);
        dialog.setContentView(R.layout.fragment_modify_voice_edit);
        // For an existing entry, the text box gets the term as both hint and value. The
        // pronunciation and both checkboxes come from the arrays at that index. A new entry only
        // clears the hint.
        if (index >= 0) {
            ((EditText) dialog.findViewById(R.id.edittext_text)).setHint(VajaApp.searchTerms[index]);
            ((EditText) dialog.findViewById(R.id.edittext_text)).setText(VajaApp.searchTerms[index]);
            ((EditText) dialog.findViewById(R.id.edittext_pronunciation)).setText(VajaApp.resultTerms[index]);
            ((CheckBox) dialog.findViewById(R.id.checkbox_case_sensitive)).setChecked(VajaApp.caseSensitiveFlags[index]);
            ((CheckBox) dialog.findViewById(R.id.checkbox_delimited_word_only)).setChecked(VajaApp.termWordOnlyFlags[index]);
        }
        else {
            ((EditText) dialog.findViewById(R.id.edittext_text)).setHint("");
        }
        dialog.findViewById(R.id.bt_save_voice_edit).setOnClickListener(new SaveVoiceEditClickListener(this, dialog));
        dialog.findViewById(R.id.bt_cancel_voice_edit).setOnClickListener(new CancelVoiceEditClickListener(this, dialog));
        // Delete is hidden only for exactly -1; any other index shows it, wired to a
        // DeleteVoiceEditClickListener for this dialog.
        if (index == -1) {
            dialog.findViewById(R.id.bt_delete_voice_edit).setVisibility(View.GONE);
        }
        else {
            dialog.findViewById(R.id.bt_delete_voice_edit).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.bt_delete_voice_edit).setOnClickListener(new DeleteVoiceEditClickListener(this, dialog));
        }
        dialog.show();
    }
    
    /**
     * Clears editDialog after dismissing, so repeat calls such as the one in onPause do nothing.
     */
    final void dismissDialog() {
        if (editDialog != null) {
            editDialog.dismiss();
            editDialog = null;
        }       
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_edit);
    
        importButton = (Button) findViewById(R.id.bt_import_voice_edit);
        exportButton = (Button) findViewById(R.id.bt_export_voice_edit);
        addTextButton = (Button) findViewById(R.id.bt_add_text_voice_edit);
        // table must be found here before populateTable runs below.
        table = (TableLayout) findViewById(R.id.replace_data);
        importButton.setOnClickListener(new BrowseClickListener(this));
        exportButton.setOnClickListener(new SaveVoiceDataClickListener(this));
        addTextButton.setOnClickListener(new VoiceEditActionListener(this));
       
        populateTable();
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Closes any tracked edit dialog when the screen leaves the foreground.
        dismissDialog();
    }
}
