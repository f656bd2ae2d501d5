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
 * A Spinner that picks several Items (shown by name). A tap opens a multi-choice dialog; the
 * spinner shows the picked names joined by ", ".
 */
public class MultiGetset extends Spinner implements DialogInterface.OnMultiChoiceClickListener {
    private List<Item> items = new ArrayList<>();
    private boolean[] selection = new boolean[0];
    private final ArrayAdapter<String> simpleAdapter;

    public MultiGetset(Context context, AttributeSet attrs) {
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
        String[] names = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            names[i] = items.get(i).getName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMultiChoiceItems(names, selection, this);
        builder.setPositiveButton("OK", null);
        builder.show();
        return true;
    }

    /** Replaces the choices; none is picked. */
    public void setItems(List<Item> list) {
        items = new ArrayList<>(list);
        selection = new boolean[items.size()];
        refreshText();
    }

    /** Picks only the choice at index. */
    public void setSelectionIndex(int index) {
        selection = new boolean[items.size()];
        selection[index] = true;
        refreshText();
    }

    /** Picks the choice at index as well, keeping the others picked. */
    public void setSelectionMutipleIndex(int index) {
        selection[index] = true;
        refreshText();
    }

    /** The picked Items, in the order of the choices. */
    public ArrayList<Item> getSelectedItems() {
        ArrayList<Item> selected = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (selection[i]) {
                selected.add(items.get(i));
            }
        }
        return selected;
    }

    private void refreshText() {
        List<String> names = new ArrayList<>();
        for (Item item : getSelectedItems()) {
            names.add(item.getName());
        }
        simpleAdapter.clear();
        simpleAdapter.add(TextUtils.join(", ", names));
    }
}
