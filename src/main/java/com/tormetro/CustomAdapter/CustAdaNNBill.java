/*
 * Binds net bill records into recycled rows, tinting each by parity or with a fixed colour for the
 * selected row. For every row it splits a shared long-press string held in Constants, and the
 * third field decides the layout: when it contains "FU", the order type and price columns are
 * shown and coloured by the order type's suffix; otherwise they are hidden. The adapter shows the
 * caller's list object and keeps a snapshot taken at construction, so filter can rebuild that list
 * from matches on scrip code or name. Binding failures are caught and logged rather than thrown.
 */
package com.tormetro.CustomAdapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormetro.BranchMbos.R;
import com.tormetro.Common.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * CustAdaNNBill class lists net bill rows; price and order-type columns show only for FU segments.
 */
public class CustAdaNNBill extends BaseAdapter {

    Activity context;
    private int selectedColor = Color.parseColor("#525050");
    /**
     * The second tint is darker than the one the other adapters in this package use.
     */
    private final int[] colors = new int[] { 0xaa000000,0xaa2c2c2c};
    /**
     * Snapshot of the constructor's records; filter takes its matches from here.
     */
    private ArrayList<FinNNBillGetSet> arraylist;

    List<FinNNBillGetSet> NDSList;
    private int selectedIndex;
    /**
     * Fields of the long-press string, split again on every bind; all rows read the same value, so
     * they all take the same branch.
     */
    String[]temp;

    public CustAdaNNBill(Activity context, List<FinNNBillGetSet> NDS_List) {
        this.context = context;
        NDSList = NDS_List;
        selectedIndex = -1;
        this.arraylist = new ArrayList<FinNNBillGetSet>();
        this.arraylist.addAll(NDS_List);
    }

    public void setSelectedIndex(int position) {
        selectedIndex = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return NDSList.size();
    }

    @Override
    public Object getItem(int i) {
        return NDSList.get(i);
    }

    @Override
    public long getItemId(int i) {

        // Reports the index of the first equal element, so equal duplicates get the earlier index.
        return NDSList.indexOf(getItem(i));
    }

    public void filter(String charText) {
        // Lower-casing the query and both fields in the default locale makes the match
        // case-insensitive; a null query throws here.
        charText = charText.toLowerCase(Locale.getDefault());
        // Clearing also empties the caller's list, since it is the same object. Example: "rel"
        // keeps a row named "Reliance".
        NDSList.clear();
        if (charText.length() == 0) {
            NDSList.addAll(arraylist);
        } else {
            for (FinNNBillGetSet wp : arraylist) {
                if (wp.get_scripCode().toLowerCase(Locale.getDefault())
                        .contains(charText) || wp.get_scripName().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    NDSList.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        // Any exception while binding is logged and the view is returned as far as it got, so a
        // recycled row can keep some of the previous row's text.
        try
        {
            LayoutInflater inflater = context.getLayoutInflater();

            ViewHolder holder;

            if (view == null) {

                view = inflater.inflate(R.layout.layout_nnbill_row, null);

                holder = new ViewHolder();

                holder.txtClientCode = (TextView) view.findViewById(R.id.lblClientCode);
                holder.txtot = (TextView) view.findViewById(R.id.lblDrCr);
                holder.txtRefAmt = (TextView) view.findViewById(R.id.lblDrAmt);
                holder.txtPRice = (TextView) view.findViewById(R.id.lblPrice);
                holder.txtPRice2 = (TextView) view.findViewById(R.id.lblPrice2);
                holder.txtNetBrok = (TextView) view.findViewById(R.id.lblCrAmt);
                holder.txtExch = (TextView) view.findViewById(R.id.txtExch);
                holder.txtClientName = (TextView) view.findViewById(R.id.txtclientName);
                holder.layout = (LinearLayout)view.findViewById(R.id.layout);

                view.setTag(holder);

            } else {

                holder = (ViewHolder) view.getTag();
            }

            if (selectedIndex != -1 && position == selectedIndex) {

                view.setBackgroundColor(selectedColor);

            } else {

                int colorPos = position % colors.length;
                view.setBackgroundColor(colors[colorPos]);

            }

            FinNNBillGetSet nds = (FinNNBillGetSet) getItem(position);

            // The pipe is escaped because split takes a regular expression, and the -1 limit keeps
            // trailing empty fields. Example: "A|B|FUT" gives temp[2] = "FUT". Fewer than three
            // fields throw ArrayIndexOutOfBoundsException, which the catch logs.
            temp = Constants.LongPressData.split("\\|",-1);

             // Matches "FU" anywhere in the trimmed field, so "FUT" and "XFU" both pass.
             if(temp[2].trim().contains("FU")) {

                 // These views are made visible again because the other branch hides them, and a
                 // recycled row may carry that hidden state.
                 holder.txtot.setVisibility(View.VISIBLE);
                 holder.txtPRice.setVisibility(View.VISIBLE);
                 holder.txtPRice2.setVisibility(View.VISIBLE);

                 holder.txtClientCode.setText(nds.get_scripCode());
                 holder.txtClientName.setText(nds.get_scripName());
                 holder.txtExch.setText("TT : "+nds.get_drCrMarker());

                 // Trimmed suffix decides the colour: "CO" is yellow, "PO" green, anything else
                 // white; setting it every time stops a recycled row from keeping an old colour.
                 if (nds.get_ot().trim().endsWith("CO")) {
                     holder.txtPRice.setText(nds.get_price());
                     holder.txtot.setText(nds.get_ot());
                     holder.txtPRice.setTextColor(Color.parseColor("#FFFF00"));
                     holder.txtot.setTextColor(Color.parseColor("#FFFF00"));
                 } else if (nds.get_ot().trim().endsWith("PO")) {
                     holder.txtPRice.setText(nds.get_price());
                     holder.txtot.setText(nds.get_ot());
                     holder.txtPRice.setTextColor(Color.parseColor("#00FF00"));
                     holder.txtot.setTextColor(Color.parseColor("#00FF00"));
                 } else {

                     holder.txtPRice.setText(nds.get_price());
                     holder.txtot.setText(nds.get_ot());
                     holder.txtPRice.setTextColor(Color.parseColor("#FFFFFF"));
                     holder.txtot.setTextColor(Color.parseColor("#FFFFFF"));
                 }

                 holder.txtPRice2.setText(nds.get_drCrQty());
                 holder.txtRefAmt.setText(nds.get_drCrRate());
                 holder.txtNetBrok.setText(nds.get_drCrAmt());
             }
            else
            {
                // Outside "FU" the order type and price are hidden; only the quantity column stays
                // visible next to the rate and amount.
                holder.txtot.setVisibility(View.GONE);
                holder.txtPRice.setVisibility(View.GONE);
                holder.txtPRice2.setVisibility(View.VISIBLE);

                holder.txtClientCode.setText(nds.get_scripCode());
                holder.txtClientName.setText(nds.get_scripName());
                holder.txtExch.setText("TT : "+nds.get_drCrMarker());

                holder.txtot.setVisibility(View.GONE);
                holder.txtPRice.setVisibility(View.GONE);
                holder.txtPRice2.setVisibility(View.VISIBLE);

                holder.txtPRice2.setText(nds.get_drCrQty());
                holder.txtRefAmt.setText(nds.get_drCrRate());
                holder.txtNetBrok.setText(nds.get_drCrAmt());
            }
        }
        catch (Exception e)
        {
            // The stack trace is logged with the row position.
            Log.e("CustAdaNNBill", "getView failed at position " + position, e);
        }

        return view;
    }

    private class ViewHolder {
        TextView txtClientCode;
        TextView txtot;
        TextView txtRefAmt;
        TextView txtPRice;
        TextView txtPRice2;
        TextView txtNetBrok;
        TextView txtExch;
        TextView txtClientName;
        LinearLayout layout;
    }

}
