/*
 * Shows a dialog listing clients that narrows as the user types, then writes the chosen client's
 * BO ID to the caller's TextView and to Constants.lastSelClient. The constructor only keeps its
 * arguments, and Alert() builds, shows and wires the dialog. The full client list and a filtered
 * copy, array_sort, live side by side, and the click handler reads positions from the filtered
 * copy.
 */
package com.tormetro.CustomAdapter;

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
import com.tormetro.Common.Constants;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.List;

public class CDSLNewAlert {
    Context context;
    List<CDSLClientGetSet> clientList;
    TextView textView;
    AlertDialog myalertDialog = null;
    /**
     * Starts as a prompt and is replaced by the BO ID of each selected client; strName is stored
     * alongside it but is only assigned in this class.
     */
    private String strCode = "Please Select A/c Code";
    String strName = "";
    RotateLoading pb;

    public CDSLNewAlert(Context context, List<CDSLClientGetSet> clientList,TextView textView,RotateLoading pb) {
        this.context = context;
        this.clientList = clientList;
        this.textView = textView;
        this.pb = pb;
    }


    @SuppressLint("NewApi")
    public void Alert() {
        try {
            // A one-element array so the anonymous TextWatcher can update the length, since a
            // captured local must be effectively final.
            int[] textlength = {0};

            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            @SuppressLint("InflateParams")
            final View row = inflater.inflate(R.layout.custom_alert_layout, null);
            alert.setView(row);

            alert.create();

            final EditText edit = row.findViewById(R.id.edittext);

            final ListView listView = row.findViewById(R.id.list);
            // Starts as a copy of the whole list, so a click before any typing maps a position to
            // the same client the initial adapter over clientList shows.
            final List<CDSLClientGetSet> array_sort = new ArrayList<CDSLClientGetSet>();
            array_sort.addAll(clientList);
            CDSLCustomAlertAdapter searchAdapter = new CDSLCustomAlertAdapter(context, clientList);
            listView.setAdapter(searchAdapter);
            edit.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                    edit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    textlength[0] = edit.getText().length();
                    array_sort.clear();
                    // Keep clients whose BO ID or name contains the typed text
                    for (int i = 0; i < clientList.size(); i++) {
                        // Skips clients whose BO ID and name are both shorter than the typed text,
                        // since neither could contain it. For example, typing sha still tests a
                        // client named Shah with a two-character BO ID, because the name has four
                        // characters, and the match below keeps it.
                        if (textlength[0] <= clientList.get(i).get_cclientBOID().length()||textlength[0] <= clientList.get(i).get_cClientName().length())
                        {
                            // Case-insensitive substring match on either field against the trimmed
                            // typed text; an empty box matches every client and restores the full
                            // list.
                            if (clientList.get(i).get_cclientBOID().toLowerCase().contains(edit.getText().toString().toLowerCase().trim()) ||clientList.get(i).get_cClientName().toLowerCase().contains(edit.getText().toString().toLowerCase().trim())) {
                                array_sort.add(clientList.get(i));
                            }
                        }
                    }
                    // A fresh adapter over array_sort on each keystroke keeps list positions equal
                    // to the array_sort indices used on click.
                    CDSLCustomAlertAdapter searchAdapter = new CDSLCustomAlertAdapter(context, array_sort);
                    listView.setAdapter(searchAdapter);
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
            // The caller's RotateLoading is stopped and the TextView re-enabled only after the
            // dialog is on screen.
            myalertDialog = alert.show();
            pb.stop();
            textView.setEnabled(true);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> a, View v, int i, long id) {
                        myalertDialog.dismiss();
                        // Position i indexes array_sort, the list backing the adapter currently
                        // shown.
                        strCode = (array_sort.get(i).get_cclientBOID());
                        strName = (array_sort.get(i).get_cClientName());

                        textView.setText(strCode);
                    // Constants is used through its class name, so this value is static and
                    // outlives the dialog.
                    Constants.lastSelClient = strCode;

                }
            });

        } catch (Exception e) {
            e.getMessage();

        }
    }

}
