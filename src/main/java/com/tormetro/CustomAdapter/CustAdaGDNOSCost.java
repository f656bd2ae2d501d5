/*
 * Backs an Android list of GDNOS positions with cost details. Each row shows scrip code, price and
 * order type, outstanding quantity and average, and three profit/loss figures, each colored red
 * when negative and green otherwise. The constructor keeps the caller's list as the live data and
 * copies it into arraylist. filter clears and refills the caller's list from that copy, matching
 * on short script or scrip code, and then triggers a redraw. getView recycles rows, caching child
 * views in a ViewHolder stored in each view's tag, and parses the profit/loss strings as doubles
 * to pick colors. The overall figure also sets the background of both status buttons.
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustAdaGDNOSCost extends BaseAdapter {

    Activity context;
    List<GDNOS> GDNOSList;
    private ArrayList<GDNOS> arraylist;
    private int selectedColor = Color.parseColor("#525050");
    private final int[] colors = new int[]{0xAA000000,0xAA5F5F5F};
    DecimalFormat df = new DecimalFormat("#.00");
    String testListner = "yes";
    int i = 0;
    private int selectedIndex;

    /**
     * The caller's list is kept by reference and mutated by filter; arraylist is a one-time copy,
     * so entries added to the caller's list afterwards are lost on the next filter call.
     */
    public CustAdaGDNOSCost(Activity context, List<GDNOS> GDNOS) {
        super();
        this.context = context;
        this.GDNOSList = GDNOS;
        selectedIndex = -1;
        arraylist = new ArrayList<GDNOS>();
        this.arraylist.addAll(GDNOS);
    }

    public void setSelectedIndex(int ind)
    {
        selectedIndex = ind;
        notifyDataSetChanged();
        testListner = "no";
    }

    public int getCount() {
        return GDNOSList.size();
    }
    // Filter Class
    public void filter(String charText) {
        // Matching is case-insensitive through default-locale lower-casing. An entry stays if
        // either its short script or its scrip code contains the query: "ab" keeps an entry with
        // scrip code "XABY".
        charText = charText.toLowerCase(Locale.getDefault());
        GDNOSList.clear();
        // An empty query restores the full snapshot in its original order.
        if (charText.length() == 0) {
            GDNOSList.addAll(arraylist);
        } else {
            for (GDNOS wp : arraylist) {
                if (wp.getCShortScript().toLowerCase(Locale.getDefault())
                        .contains(charText) || wp.getscrpCode().toLowerCase(Locale.getDefault()).contains(charText)) {
                    GDNOSList.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return GDNOSList.get(position);
    }

    /**
     * indexOf returns the first equal element's index, so duplicates under equals share one id.
     */
    public long getItemId(int position) {
        return GDNOSList.indexOf(getItem(position));
    }


    /**
     * Holds the row's child views, found once at inflation, so refilling a recycled row skips
     * findViewById.
     */
    private class ViewHolder {
        TextView txtScripCode;
        TextView txtPrice;
        TextView txtOt;
        TextView txtOutQty;
        TextView txtOutAvg;
        TextView txtProLss;
        TextView txtOvlProLss;
        TextView txtRealProLss;
        TextView txtShortScript;
        Button btnstatusR;
        Button btnstatusB;

    }



    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        LayoutInflater mInflater = context.getLayoutInflater();
        // A null convertView means a fresh row must be inflated and its holder stored in the tag;
        // a non-null one already carries its holder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.ld_gdnos_cost_rows, null);
            holder = new ViewHolder();
            holder.txtScripCode = (TextView)convertView.findViewById(R.id.lblGDCScrCd);
            holder.txtPrice = (TextView)convertView.findViewById(R.id.lblGDCPrice);
            holder.txtOt = (TextView)convertView.findViewById(R.id.lblGDCQt);
            holder.txtOutQty = (TextView)convertView.findViewById(R.id.lblGDCOutQty);
            holder.txtOutAvg = (TextView)convertView.findViewById(R.id.lblGDCOutAvg);
            holder.txtProLss = (TextView) convertView.findViewById(R.id.lblGDCPLSS);

            holder.txtOvlProLss = (TextView)convertView.findViewById(R.id.OpL);
            holder.txtRealProLss = (TextView) convertView.findViewById(R.id.RPl);
            holder.txtShortScript = (TextView)convertView.findViewById(R.id.GDDetailCO);

            holder.btnstatusR = (Button) convertView.findViewById(R.id.statusR);
            holder.btnstatusB = (Button) convertView.findViewById(R.id.statusB);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        GDNOS item = (GDNOS) getItem(position);

        holder.txtScripCode.setText(item.getscrpCode());

        // The trimmed order type is tested for a "CO" suffix first, then "PO": yellow, then green,
        // otherwise white. Both text and color are set in every branch so recycled rows lose stale
        // colors.
        if (item.getOt().trim().endsWith("CO")){
            holder.txtPrice.setText(item.getPrice());
            holder.txtOt.setText(item.getOt());
            holder.txtPrice.setTextColor(Color.parseColor("#FFFF00"));
            holder.txtOt.setTextColor(Color.parseColor("#FFFF00"));
        }else if(item.getOt().trim().endsWith("PO")){
            holder.txtPrice.setText(item.getPrice());
            holder.txtOt.setText(item.getOt());
            holder.txtPrice.setTextColor(Color.parseColor("#00FF00"));
            holder.txtOt.setTextColor(Color.parseColor("#00FF00"));
        }else{
            holder.txtPrice.setText(item.getPrice());
            holder.txtOt.setText(item.getOt());
            holder.txtPrice.setTextColor(Color.parseColor("#FFFFFF"));
            holder.txtOt.setTextColor(Color.parseColor("#FFFFFF"));
        }

        holder.txtOutQty.setText(item.get_outQty());
        holder.txtOutAvg.setText(item.get_outAvg());

        // The profit/loss text is parsed in each comparison, and text that is not a number throws
        // NumberFormatException. "-3" gives red text (#FC3B49), while "0" or "3" gives green
        // (#128020).
        if (Double.parseDouble(item.getProLoss()) < 0) {
            holder.txtProLss.setText(item.getProLoss());
            holder.txtProLss.setTextColor(Color.parseColor("#FC3B49"));
        } else if (Double.parseDouble(item.getProLoss()) >= 0) {
            holder.txtProLss.setText(item.getProLoss());
            holder.txtProLss.setTextColor(Color.parseColor("#128020"));
        }
        // The overall profit/loss drives three things together: its own text color and the
        // backgrounds of both status buttons. A row with "-1" shows red buttons, and one with "0"
        // shows green.
        if(Double.valueOf(Double.parseDouble(item.get_OverAllpLss())) < 0){
            holder.txtOvlProLss.setTextColor(Color.parseColor("#FC3B49"));
            holder.txtOvlProLss.setText(item.get_OverAllpLss());

            holder.btnstatusB.setBackgroundResource(R.color.red);
            holder.btnstatusR.setBackgroundResource(R.color.red);

        }else{
            holder.txtOvlProLss.setTextColor(Color.parseColor("#128020"));
            holder.txtOvlProLss.setText(item.get_OverAllpLss());

            holder.btnstatusB.setBackgroundResource(R.color.green);
            holder.btnstatusR.setBackgroundResource(R.color.green);
        }
        // The realized figure is colored on its own test, separate from the overall figure, so a
        // row can show a red realized value beside green status buttons.
        if(Double.valueOf(Double.parseDouble(item.get_RealpLss())) < 0){
            holder.txtRealProLss.setTextColor(Color.parseColor("#FC3B49"));
            holder.txtRealProLss.setText(item.get_RealpLss());
        }else{
            holder.txtRealProLss.setTextColor(Color.parseColor("#128020"));
            holder.txtRealProLss.setText(item.get_RealpLss());
        }

        holder.txtShortScript.setText(item.getCShortScript());

        return convertView;
    }

}
