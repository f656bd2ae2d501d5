/*
 * Binds rows holding the four DelayBreakGetSet values get_Date, get_IntAmt, get_NoOfDays and
 * get_Bal to a ListView, and narrows them by date text. The list passed in is the one displayed,
 * and filter changes it in place, rebuilding it from a copy taken in the constructor, so the
 * caller's list changes too. setSelectedIndex highlights one position, and the other rows
 * alternate two translucent backgrounds.
 */
package com.tormetro.BranchMbos;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormetro.CustomAdapter.DelayBreakGetSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustAdaDelayBreak extends BaseAdapter {
    Activity context;
    List<DelayBreakGetSet> GCNOSList;
    /**
     * -1 means no row is highlighted.
     */
    private int selectedIndex;
    private int selectedColor =Color.parseColor("#525050");
    private final int[] colors = new int[] { 0xAA000000, 0xAA5F5F5F };
    /**
     * Copy taken once in the constructor; items added to the caller's list afterwards are lost on
     * the next filter call.
     */
    private ArrayList<DelayBreakGetSet> arraylist;
    String testListner="yes";
    int i=0;

    public CustAdaDelayBreak(Activity context, List<DelayBreakGetSet> GCNOSList) {
        super();
        this.context = context;
        this.GCNOSList = GCNOSList;
        selectedIndex=-1;
        this.arraylist = new ArrayList<DelayBreakGetSet>();
        this.arraylist.addAll(GCNOSList);
    }
    public void setSelectedIndex(int ind)
    {
        selectedIndex = ind;
        notifyDataSetChanged();
        testListner="no";
    }
    @Override
    public int getCount() {
        return GCNOSList.size();
    }
    // filters rows by date
    public void filter(String strSearch)
    {

        // Matching is a case-insensitive substring test on get_Date. An empty query restores every
        // copied row; otherwise, e.g., "/03/" keeps only rows whose date text contains it.
        String charText = strSearch.toLowerCase(Locale.getDefault());
        GCNOSList.clear();
        if (charText.length() == 0) {
            GCNOSList.addAll(arraylist);
        }
        else
        {
            for (DelayBreakGetSet detObj : arraylist)
            {
               if (detObj.get_Date().toLowerCase(Locale.getDefault()).contains(charText))
                {
                  GCNOSList.add(detObj);
                }

            }
        }
            notifyDataSetChanged();
    }
    @Override
    public Object getItem(int position) {
        return GCNOSList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // indexOf returns the first equal element, so equal duplicates report the same id.
        return GCNOSList.indexOf(getItem(position));
    }

    // inner class used to hold the widget in each row
    private class ViewHolder {
        TextView txtDate;
        TextView IntAmt;
        TextView NoOfDays;
        TextView Balance;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflator = context.getLayoutInflater();
        ViewHolder viewHolder;
        try {
            if (convertView == null)
            {
                convertView = inflator.inflate(
                        R.layout.layout_card_delaybreak, null);


                viewHolder = new ViewHolder();

                viewHolder.txtDate = (TextView) convertView
                        .findViewById(R.id.lblDate);
                viewHolder.IntAmt = (TextView) convertView
                        .findViewById(R.id.lblIntAmt);
                viewHolder.NoOfDays = (TextView) convertView
                        .findViewById(R.id.lblDays);
                viewHolder.Balance = (TextView) convertView
                        .findViewById(R.id.lblBal);

                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // With two colors, positions 0, 1 and 2 get colors[0], colors[1] and colors[0]; the
            // selected position overrides this.
            if ((selectedIndex != -1 && position == selectedIndex)) {
                convertView.setBackgroundColor(selectedColor);
            } else {
                final int colorPos = position % colors.length;
                convertView.setBackgroundColor(colors[colorPos]);
            }

            DelayBreakGetSet cpy = (DelayBreakGetSet) getItem(position);

            viewHolder.txtDate.setText(cpy.get_Date());
            viewHolder.IntAmt.setText(cpy.get_IntAmt());
            viewHolder.NoOfDays.setText(cpy.get_NoOfDays());
            viewHolder.Balance.setText(cpy.get_Bal());
        } catch (Exception ex) {
            // A binding failure is swallowed and the view is returned as it is, so a recycled view
            // may still show the values of an earlier row.
            String ERRORMSG = ex.getMessage();
        }
        return convertView;
    }
}
