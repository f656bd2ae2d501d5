/*
 * Binds holdings records (GCNOS) to rows showing code, short script, net quantity, average, market
 * rate and profit-or-loss. The profit-or-loss background is red when negative and green otherwise.
 * A transaction date is added only when a settings string in Constants.UIdata asks for it. filter
 * refills the caller's list from a copy taken at construction and redraws. setSelectedIndex paints
 * one row grey over alternating translucent stripes.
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
import com.tormetro.Common.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustAdaGCNOS extends BaseAdapter {
    /**
     * Starts as "yes" and becomes "no" once setSelectedIndex has been called.
     */
    String testListner = "yes";
    Activity context;
    List<GCNOS> GCNOSList;
    private ArrayList<GCNOS> arraylist;
    private int selectedIndex;
    private int selectedColor = Color.parseColor("#525050");
    private final int[] colors = new int[]{0xAA000000, 0xAA5F5F5F};
    int i = 0;

    public CustAdaGCNOS(Activity context, List<GCNOS> GCNOSList) {
        this.context = context;
        this.GCNOSList = GCNOSList;
        this.selectedIndex = -1;
        this.arraylist = new ArrayList<GCNOS>();
        this.arraylist.addAll(GCNOSList);
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
        testListner = "no";
    }

    public int getCount() {
        return GCNOSList.size();
    }

    // Filter Class
    public void filter(String charText) {
        // The query and both fields are lowered with the default locale for a case-insensitive
        // substring match. A null query throws before the list is cleared.
        charText = charText.toLowerCase(Locale.getDefault());
        GCNOSList.clear();
        // An empty query restores every snapshot entry in its original order.
        if (charText.length() == 0) {
            GCNOSList.addAll(arraylist);
        } else {
            for (GCNOS st : arraylist) {
                if (st.getGCscrpCode().toLowerCase(Locale.getDefault()).contains(charText) || st.getGCCShortScript().toLowerCase(Locale.getDefault()).contains(charText)) {
                    GCNOSList.add(st);
                }
            }
        }
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return GCNOSList.get(position);
    }

    public long getItemId(int position) {
        return GCNOSList.indexOf(getItem(position));
    }

    private class ViewHolder {
        TextView txtScripCode;
        TextView txtNetQty;
        TextView txtAvg;
        TextView txtMktRt;
        TextView txtProLss;
        TextView txtShortScript;
        TextView txtTranDate;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ld_gcnos_rows, null);
            holder = new ViewHolder();
            holder.txtScripCode = (TextView) convertView.findViewById(R.id.lblGCScrCd);
            holder.txtNetQty = (TextView) convertView.findViewById(R.id.lblGCNetQty);
            holder.txtAvg = (TextView) convertView.findViewById(R.id.lblGCAvg);
            holder.txtMktRt = (TextView) convertView.findViewById(R.id.lblGCMktRt);
            holder.txtProLss = (TextView) convertView.findViewById(R.id.lblGCPLSS);
            holder.txtShortScript = (TextView) convertView.findViewById(R.id.GCDetail);
            holder.txtTranDate = (TextView) convertView.findViewById(R.id.txtTranDate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Highlight wins over striping: an unselected row at position 4 gets the first stripe
        // colour, and one at position 5 gets the second.
        if (selectedIndex != -1 && position == selectedIndex) {
            convertView.setBackgroundColor(selectedColor);
        } else {
            int colorPos = position % colors.length;
            convertView.setBackgroundColor(colors[colorPos]);
        }
        GCNOS dsh = (GCNOS) getItem(position);
        holder.txtScripCode.setText(dsh.getGCscrpCode());
        holder.txtNetQty.setText(dsh.getGCNetQty());
        holder.txtAvg.setText(dsh.getGCAvg());
        holder.txtMktRt.setText(dsh.getGCMktRt());
        // Double.parseDouble throws NumberFormatException on empty or non-numeric text, and
        // getView does not catch it. Zero counts as non-negative and gets the green background.
        if (Double.valueOf(Double.parseDouble(dsh.getGCProLoss())) < 0) {
            holder.txtProLss.setText(dsh.getGCProLoss());
            holder.txtProLss.setBackgroundResource(R.drawable.red);

        } else {
            holder.txtProLss.setText(dsh.getGCProLoss());
            holder.txtProLss.setBackgroundResource(R.drawable.green);
        }
        holder.txtShortScript.setText(dsh.getGCCShortScript());

        // Splitting with limit -1 keeps empty fields, trailing ones included, at their positions.
        // The string must have at least ten fields, or reading index 9 throws
        // ArrayIndexOutOfBoundsException. For example, ten fields whose tenth contains "Details"
        // turn the date line on.
        String[] SettingScr = Constants.UIdata.split("\\|", -1);
        // When the tenth field lacks "Details", the date TextView is left untouched, so a recycled
        // row keeps the text it showed before.
        if (SettingScr[9].contains("Details")) {
            holder.txtTranDate.setText("Txn Date : " + dsh.get_tranDate().trim());
        }
        return convertView;
    }
}
