package com.tormetro.Common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

/**
 * A Spinner that picks several texts. A tap opens a multi-choice dialog; the spinner shows the
 * picked texts joined by ", ".
 */
public class MultiSelectionSpinner extends Spinner implements DialogInterface.OnMultiChoiceClickListener {
    private List<String> items = new ArrayList<>();
    private boolean[] selection = new boolean[0];
    private final ArrayAdapter<String> simpleAdapter;

    public MultiSelectionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        simpleAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item);
        super.setAdapter(simpleAdapter);
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        selection[which] = isChecked;
        refreshText();
    }

    @Override
    public boolean performClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMultiChoiceItems(items.toArray(new String[0]), selection, this);
        builder.setPositiveButton("OK", null);
        builder.show();
        return true;
    }

    /** Replaces the choices; none is picked. */
    public void setItems(List<String> list) {
        items = new ArrayList<>(list);
        selection = new boolean[items.size()];
        refreshText();
    }

    /** Picks exactly the choices whose text is in list. */
    public void setSelection(List<String> list) {
        for (int i = 0; i < items.size(); i++) {
            selection[i] = list.contains(items.get(i));
        }
        refreshText();
    }

    /** The picked texts, in the order of the choices. */
    public ArrayList<String> getSelectedItems() {
        ArrayList<String> selected = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (selection[i]) {
                selected.add(items.get(i));
            }
        }
        return selected;
    }

    private void refreshText() {
        simpleAdapter.clear();
        simpleAdapter.add(TextUtils.join(", ", getSelectedItems()));
    }
}
