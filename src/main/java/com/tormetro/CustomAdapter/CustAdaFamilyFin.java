/*
 * Backs a list of client rows that show code, name, balance and a description, with alternating
 * shading, a highlighted selected row and filtering by client code or name. The caller's list is
 * the displayed list. filter clears it and refills it from arraylist, a copy taken in the
 * constructor. getView binds each remaining entry through a ViewHolder cached on recycled rows.
 */
package com.tormetro.CustomAdapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormetro.BranchMbos.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustAdaFamilyFin extends BaseAdapter {
    private final int[] colors = new int[]{0xAA000000, 0xAA5F5F5F};
    private int selectedColor = Color.parseColor("#525050");
    private int selectedIndex;
    Activity context;
    String testListner = "yes";
    List<FamilyFinacialGetSet> LedgerList;
    private ArrayList<FamilyFinacialGetSet> arraylist;
    DecimalFormat df = new DecimalFormat("0.00");
    int i = 0;

    public CustAdaFamilyFin(Activity context,
                            List<FamilyFinacialGetSet> ledgerList) {

        this.context = context;
        LedgerList = ledgerList;
        // -1 stands for no selection, because positions start at 0.
        selectedIndex = -1;
        this.arraylist = new ArrayList<FamilyFinacialGetSet>();
        // Copy used by filter to restore entries. Entries added to the caller's list after this
        // point are lost on the next filter call.
        this.arraylist.addAll(ledgerList);

    }

    public void setSelectedIndex(int ind) {
        selectedIndex = ind;
        notifyDataSetChanged();
        testListner = "no";


    }

    @Override

    public int getCount() {
        return LedgerList.size();
    }

    /**
     * An empty query restores every entry captured at construction. Otherwise it keeps entries
     * whose code or name contains the lower-cased query; for example, "sh" keeps the name "Shah"
     * but not the code "C01". charText must not be null.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        LedgerList.clear();
        if (charText.length() == 0) {

            LedgerList.addAll(arraylist);
        } else {
            for (FamilyFinacialGetSet wp : arraylist) {
                if (wp.get_Clientcode().toLowerCase(Locale.getDefault()).contains(charText) || wp.get_Clientname().toLowerCase(Locale.getDefault()).contains(charText)) {
                    LedgerList.add(wp);
                }
            }
        }
        notifyDataSetChanged();

    }

    @Override
    public Object getItem(int position) {

        return LedgerList.get(position);
    }

    @Override
    public long getItemId(int position) {

        // indexOf gives the first equal entry, so equal entries share an id.
        return LedgerList.indexOf(getItem(position));
    }

    private class ViewHolder {
        TextView txtClientCode;
        TextView txtClientName;
        TextView txtBalance;
        TextView txtNarr;


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater inflater = context.getLayoutInflater();
        // Each inflated row stores its four looked-up views as its tag, so a recycled row skips
        // findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.family_financial_row_layout, null);
            holder = new ViewHolder();
            holder.txtClientCode = (TextView) convertView.findViewById(R.id.txtclientcode);
            holder.txtClientName = (TextView) convertView.findViewById(R.id.txtclientname);
            holder.txtBalance = (TextView) convertView.findViewById(R.id.txtbalance);
            holder.txtNarr = (TextView) convertView.findViewById(R.id.txtDescription);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        if (selectedIndex != -1 && position == selectedIndex) {
            convertView.setBackgroundColor(selectedColor);

        } else {
            // Parity picks the shade: even positions get colors[0] and odd ones get colors[1].
            int colorPos = position % colors.length;
            convertView.setBackgroundColor(colors[colorPos]);
        }

        FamilyFinacialGetSet lg = (FamilyFinacialGetSet) getItem(position);
        holder.txtClientCode.setText(lg.get_Clientcode());
        holder.txtClientName.setText(lg.get_Clientname());
        holder.txtBalance.setText(lg.get_Balance());
        // A product code of "-1", after trimming surrounding spaces, blanks the description, and
        // any other code shows get_Description(). Setting the empty text matters because a
        // recycled row may still hold the previous entry's description.
        if (String.valueOf(lg.get_productCode().trim()).equals("-1")) {

            holder.txtNarr.setText("");
        } else {
            holder.txtNarr.setText(lg.get_Description());
        }
        return convertView;
    }


}
