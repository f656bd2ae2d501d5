/*
 * Builds a search dialog from custom_alert_layout: an EditText over a ListView bound to a working
 * copy of clientList, and each keystroke refills that copy with matching clients before rebinding
 * the list. The caller constructs it with the context, the list, the target TextView and the
 * spinner, then calls Alert. A row tap or Close ends the dialog.
 */
package com.tormetro.Common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tormetro.BranchMbos.R;
import com.tormetro.CustomAdapter.ClientGetset;
import com.tormetro.CustomAdapter.CustomAlertAdapter;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.List;

/**
 * Searchable client picker over a client list. Choosing a row writes its client code into
 * textView and into Constants.lastSelClient, and closes the dialog.
 */
public class NewAlert {
    Context context;
    /**
     * The list is held by reference, not copied, and the dialog only reads it. Each keystroke
     * filters whatever the list holds at that moment.
     */
    List<ClientGetset> clientList;
    TextView textView;
    /**
     * Null until Alert shows the dialog; the row-click handler dismisses through it.
     */
    AlertDialog myalertDialog = null;
    RotateLoading pb;

    public NewAlert(Context context, List<ClientGetset> clientList, TextView textView, RotateLoading pb) {
        this.context = context;
        this.clientList = clientList;
        this.textView = textView;
        this.pb = pb;
    }

    /**
     * Shows the dialog, stops pb and re-enables textView.
     */
    public void Alert() {
        // Any exception while building or showing the dialog ends the method with nothing shown.
        // If it comes before pb.stop, the spinner keeps running and textView stays as it was.
        try {
            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflated with a null parent because setView attaches the view; the annotation only
            // silences lint's warning about that.
            @SuppressLint("InflateParams")
            final View row = inflater.inflate(R.layout.custom_alert_layout, null);
            alert.setView(row);

            final EditText edit = row.findViewById(R.id.edittext);
            final ListView listView = row.findViewById(R.id.list);
            // array_sort always holds exactly the rows the list shows, because onItemClick
            // indexes into it.
            final List<ClientGetset> array_sort = new ArrayList<ClientGetset>();
            array_sort.addAll(clientList);
            listView.setAdapter(new CustomAlertAdapter(context, array_sort));
            edit.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                    // Empty text matches every client, since contains("") is true. Typing " Ab "
                    // becomes "ab", which matches code "AB12".
                    String text = edit.getText().toString().toLowerCase().trim();
                    array_sort.clear();
                    // Keep clients whose code or name contains the typed text, ignoring case
                    for (int i = 0; i < clientList.size(); i++) {
                        // This runs after Alert has returned, so Alert's try does not cover it; a
                        // null code or name throws here.
                        if (clientList.get(i).get_clientCode().toLowerCase().contains(text)
                                || clientList.get(i).get_clientName().toLowerCase().contains(text)) {
                            array_sort.add(clientList.get(i));
                        }
                    }
                    listView.setAdapter(new CustomAlertAdapter(context, array_sort));
                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                }

                @Override
                public void afterTextChanged(Editable arg0) {
                }
            });

            alert.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            myalertDialog = alert.show();
            pb.stop();
            textView.setEnabled(true);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> a, View v, int i, long id) {
                    myalertDialog.dismiss();
                    // i is a position in the filtered list, so it indexes array_sort, not
                    // clientList. With two matches left, tapping the second reads
                    // array_sort.get(1).
                    String strCode = array_sort.get(i).get_clientCode();
                    textView.setText(strCode);
                    Constants.lastSelClient = strCode;
                }
            });

        } catch (Exception e) {
            e.getMessage();
        }
    }
}
