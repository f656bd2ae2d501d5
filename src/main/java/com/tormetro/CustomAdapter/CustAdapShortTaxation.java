/*
 * Lists capital-gain summary rows, each with a caption, total buy and sell values, overall gain or
 * loss, and total gain, and filters them by caption. The caller's list is kept by reference and
 * shown. arraylist is a copy of its elements, made at construction, from which filter rebuilds the
 * shown list. getView reuses rows via a holder in the tag, colours the row and writes trimmed
 * values inside a try block. setSelectedIndex stores the highlighted position and redraws.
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

public class CustAdapShortTaxation extends BaseAdapter {
    Activity context;
    List<shorttermTaxGetSet> GDNOSList;
    private int selectedIndex;
    private int selectedColor = Color.parseColor("#525050");
    // Alternating row backgrounds
    private final int[] colors = {Color.argb(170, 0, 0, 0), Color.argb(170, 95, 95, 95)};
    DecimalFormat df = new DecimalFormat("#.00");

    String testListner = "yes";
    int i = 0;
    private ArrayList<shorttermTaxGetSet> arraylist;

    public CustAdapShortTaxation(Activity context,
                                 List<shorttermTaxGetSet> GCursListdetail) {

        this.context = context;
        GDNOSList = GCursListdetail;
        selectedIndex = -1;

        this.arraylist = new ArrayList<shorttermTaxGetSet>();
        // The copy fixes the full set that filter can show, so elements added to the caller's list
        // afterwards are dropped by the next filter call.
        this.arraylist.addAll(GDNOSList);
    }

    public void setSelectedIndex(int ind) {
        selectedIndex = ind;

        notifyDataSetChanged();
        testListner = "no";


    }

    @Override
    public int getCount() {
        return GDNOSList.size();
    }

    /**
     * Lower-cases the query with the device locale and keeps elements whose lower-cased caption
     * contains it; for example, "short" matches "Short Term Gain". An empty query brings back all
     * copied elements, and a null one throws before the list is touched.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        GDNOSList.clear();
        if (charText.length() == 0) {
            GDNOSList.addAll(arraylist);
        } else {
            for (shorttermTaxGetSet wp : arraylist) {
                if (wp.get_caption().toLowerCase(Locale.getDefault()).contains(charText)) {
                    GDNOSList.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return GDNOSList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the first index holding an equal element, so duplicates share one id.
        return GDNOSList.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        LayoutInflater inflater = context.getLayoutInflater();
        final ViewHolder holder;

        if (convertView == null) {
            row = inflater.inflate(R.layout.layout_short_term_taxtion, null);
            holder = new ViewHolder();
            holder.lblCapGainType = (TextView) row.findViewById(R.id.lblCapGainType);
            holder.lblTotBuyVal = (TextView) row.findViewById(R.id.lblTotBuyVal);
            holder.lblTotSellVal = (TextView) row.findViewById(R.id.lblTotSellVal);
            holder.OverRealGainLoss = (TextView) row.findViewById(R.id.OverRealGainLoss);
            holder.lblTotalGain = (TextView) row.findViewById(R.id.lblTotalGain);

            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // An exception anywhere in colouring or binding is caught, which leaves the later labels
        // unchanged, and the row is returned anyway.
        try {
            if (selectedIndex != -1 && position == selectedIndex) {
                row.setBackgroundColor(selectedColor);
            } else {
                int colorPos = position % colors.length;
                row.setBackgroundColor(colors[colorPos]);

            }
            shorttermTaxGetSet bcm = (shorttermTaxGetSet) this.getItem(position);

            // Values are trimmed before display, so spaces around the source strings never show.
            holder.lblCapGainType.setText(bcm.get_caption().trim());
            holder.lblTotBuyVal.setText(bcm.get_totalBuyValue().trim());
            holder.lblTotSellVal.setText(bcm.get_totalSellValue().trim());
            holder.OverRealGainLoss.setText(bcm.getOverallGainLoss().trim());
            holder.lblTotalGain.setText(bcm.get_totalGain().trim());
        } catch (Exception e) {
            String msg = e.getMessage();
        }


        return row;
    }

    private class ViewHolder {
        TextView lblCapGainType, lblTotBuyVal, lblTotSellVal, OverRealGainLoss, lblTotalGain;
    }


}
