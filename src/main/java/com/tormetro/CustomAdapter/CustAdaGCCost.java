/*
 * Binds holdings records (GCNOS) to gccostcard views showing code, short script, outstanding
 * quantity and average, market rate, and three profit-or-loss figures. Each figure is red text
 * when negative and green otherwise. The sign of the get_OverAllpLss value also sets the colour of
 * two status buttons. filter narrows the caller's list by code or short script, rebuilding from a
 * copy taken at construction, and setSelectedIndex stores an index and redraws.
 */
package com.tormetro.CustomAdapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.tormetro.BranchMbos.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustAdaGCCost extends BaseAdapter {
    /**
     * Starts as "yes" and becomes "no" once setSelectedIndex has been called.
     */
    String testListner = "yes";
    Activity context;
    List<GCNOS> GCNOSList;
    /**
     * Snapshot that filter rebuilds from. The caller's list is the one cleared and refilled.
     */
    private ArrayList<GCNOS> arraylist;
    private int selectedIndex;
    private int selectedColor = Color.parseColor("#525050");
    private final int[] colors = new int[]{0xAA000000, 0xAA5F5F5F};
    int i = 0;
    public CustAdaGCCost(Activity context, List<GCNOS> GCNOSList) {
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

    public void filter(String charText) {
        // The query and fields are lowered with the default locale, so "inf" matches a code or
        // short script containing "INF". An empty query restores every snapshot entry.
        charText = charText.toLowerCase(Locale.getDefault());
        GCNOSList.clear();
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
        TextView txtOutQty;
        TextView txtOutAvg;
        TextView txtMktRt;
        TextView txtProLss;
        TextView txtShortScript;
        TextView txtRelativepL;
        TextView txtOverAllpL;
        Button btnstatusB;
        Button btnstatusR;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        ViewHolder holder = null;
        // Each new card looks up its eight TextViews and two Buttons once and stores them in the
        // tag. Recycled cards reuse that holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gccostcard, null);
            holder = new ViewHolder();
            holder.txtScripCode = (TextView) convertView.findViewById(R.id.lblGCScrCdCO);
            holder.txtOutQty = (TextView) convertView.findViewById(R.id.lblGCNetQtyCO);
            holder.txtOutAvg = (TextView) convertView.findViewById(R.id.lblGCAvgCO);
            holder.txtMktRt = (TextView) convertView.findViewById(R.id.lblGCMktRtCO);
            holder.txtProLss = (TextView) convertView.findViewById(R.id.lblGCPLSSCO);
            holder.txtShortScript = (TextView) convertView.findViewById(R.id.GCDetailCO);
            holder.txtRelativepL = (TextView) convertView.findViewById(R.id.RPl);
            holder.txtOverAllpL = (TextView) convertView.findViewById(R.id.OpL);
            holder.btnstatusR = (Button) convertView.findViewById(R.id.statusR);
            holder.btnstatusB = (Button) convertView.findViewById(R.id.statusB);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GCNOS dsh = (GCNOS) getItem(position);
        holder.txtScripCode.setText(dsh.getGCscrpCode());
        holder.txtOutQty.setText(dsh.get_osQty());
        holder.txtOutAvg.setText(dsh.get_osAvg());
        holder.txtMktRt.setText(dsh.getGCMktRt());
        // Double.parseDouble throws NumberFormatException on empty or non-numeric text, and
        // nothing here catches it, so the exception leaves getView. Zero counts as non-negative
        // and shows green.
        if (Double.valueOf(Double.parseDouble(dsh.getGCProLoss())) < 0) {
            holder.txtProLss.setText(dsh.getGCProLoss());
            holder.txtProLss.setTextColor(Color.parseColor("#FC3B49"));
        } else {
            holder.txtProLss.setTextColor(Color.parseColor("#3BEC51"));
            holder.txtProLss.setText(dsh.getGCProLoss());
        }

        // A negative overall value also turns both status buttons red, so the card's status
        // follows this figure alone, not the other two.
        if (Double.valueOf(Double.parseDouble(dsh.get_OverAllpLss())) < 0) {
            holder.txtOverAllpL.setTextColor(Color.parseColor("#FC3B49"));
            holder.txtOverAllpL.setText(dsh.get_OverAllpLss());
            holder.btnstatusB.setBackgroundResource(R.color.red);
            holder.btnstatusR.setBackgroundResource(R.color.red);
        } else {
            holder.txtOverAllpL.setTextColor(Color.parseColor("#3BEC51"));
            holder.txtOverAllpL.setText(dsh.get_OverAllpLss());
            holder.btnstatusB.setBackgroundResource(R.color.green);
            holder.btnstatusR.setBackgroundResource(R.color.green);
        }
        // The get_RealpLss value follows the same sign rule: -5 shows red and 0 shows green.
        if (Double.valueOf(Double.parseDouble(dsh.get_RealpLss())) < 0) {
            holder.txtRelativepL.setTextColor(Color.parseColor("#FC3B49"));
            holder.txtRelativepL.setText(dsh.get_RealpLss());
        } else {
            holder.txtRelativepL.setTextColor(Color.parseColor("#3BEC51"));
            holder.txtRelativepL.setText(dsh.get_RealpLss());
        }
        holder.txtRelativepL.setText(dsh.get_RealpLss());
        holder.txtShortScript.setText(dsh.getGCCShortScript());
        return convertView;
    }
}
