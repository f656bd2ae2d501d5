/*
 * Binds SpanConsentGetSet rows into the brock_report_row layout, showing client code and name,
 * three amounts and a dated line. The constructor keeps the caller's list as the live data read by
 * getCount, getItem and getView, and copies it once into arraylist as a master set. filter refills
 * the live list from that copy by client code or name, and setSelectedIndex marks one row for a
 * distinct background. Both call notifyDataSetChanged so the view redraws its rows.
 */
package com.tormetro.CustomAdapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormetro.BranchMbos.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustAdaSpanConcentration extends BaseAdapter {
    Activity context;
    List<SpanConsentGetSet> NDSList;
    //for back color change
    private int selectedColor = Color.parseColor("#525050");
    /**
     * Rows that are not selected alternate between these two colours by position parity.
     */
    private final int colors[] = new int[] {0xAA000000, 0xAA2C2C2C};
    /**
     * Highlighted position; -1 from the constructor means none.
     */
    private int selectedIndex;
    /**
     * Fixed copy made at construction that filter always searches; later additions to the caller's
     * list are not part of it.
     */
    private ArrayList<SpanConsentGetSet> arraylist;


    //constructor
    public CustAdaSpanConcentration(Activity context, List<SpanConsentGetSet> NDSList2) {
        this.context = context;
        this.NDSList = NDSList2;
        // for back color
        selectedIndex = -1;
        this.arraylist = new ArrayList<SpanConsentGetSet>();
        this.arraylist.addAll(NDSList2);
    }

    public void setSelectedIndex(int ind) {
        selectedIndex = ind;
        notifyDataSetChanged();
    }

    public void filter(String charText) {
        // Query and fields are lowercased with the device locale, giving a case-insensitive
        // substring match; e.g. "ab1" matches client code "AB12". A null query throws here.
        charText = charText.toLowerCase(Locale.getDefault());
        // This is the caller's own list, so clearing and refilling changes it for its owner as
        // well.
        NDSList.clear();
        // An empty query puts every snapshot row back.
        if (charText.length() == 0) {
            NDSList.addAll(arraylist);

        } else {
            for (SpanConsentGetSet wp : arraylist) {
                if (wp.get_clientCode().toLowerCase(Locale.getDefault()).contains(charText) || wp.get_clientName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    NDSList.add(wp);
                }
            }
        }
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return NDSList.size();
    }

    @Override
    public Object getItem(int position) {
        return NDSList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the first index of an equal item, which is position unless an earlier element is
        // equal.
        return NDSList.indexOf(getItem(position));
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent) {
        try {
            LayoutInflater inflater = context.getLayoutInflater();
            ViewHolder viewHolder;
            // Inflate a row and cache its views in a ViewHolder tag only when nothing is recycled;
            // otherwise read the cached holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.brock_report_row, null);


                viewHolder = new ViewHolder();
                viewHolder.txtClientCode = (TextView) convertView.findViewById(R.id.lblClientCode);
                viewHolder.txtGrossBrok = (TextView) convertView.findViewById(R.id.lblgrossbro);
                viewHolder.txtRefAmt = (TextView) convertView.findViewById(R.id.lblrefamt);
                viewHolder.txtNetBrok = (TextView) convertView.findViewById(R.id.lblNetBrk);
                viewHolder.txtExch = (TextView) convertView.findViewById(R.id.txtExch);
                viewHolder.txtClientName = (TextView) convertView.findViewById(R.id.txtclientName);
                viewHolder.layout=(LinearLayout)convertView.findViewById(R.id.layout);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            //for back color
            if (selectedIndex != -1 && position == selectedIndex) {
                convertView.setBackgroundColor(selectedColor);
            } else {
                convertView.setBackgroundColor(colors[position % colors.length]);
            }

            SpanConsentGetSet ds = (SpanConsentGetSet) getItem(position);

            // Values go to views by this mapping rather than by holder names: mvmMargin into
            // txtRefAmt, spanMarging into txtGrossBrok and prLoss into txtNetBrok.
            viewHolder.txtClientCode.setText(ds.get_clientCode());
            viewHolder.txtClientName.setText(ds.get_clientName());
            viewHolder.txtRefAmt.setText(ds.get_mvmMargin());
            viewHolder.txtGrossBrok.setText(ds.get_spanMarging());
            viewHolder.txtNetBrok.setText(ds.get_prLoss());
            // The date is shown after a fixed label in the txtExch view.
            viewHolder.txtExch.setText("Date : " + ds.get_date());
        } catch (Exception ex) {ex.getMessage();}

        // Any exception in the try above is caught, and the row is returned as far as it was
        // built.
        return convertView;
    }
    //ViewHolder TextView
    private class ViewHolder {
        TextView txtClientCode,txtGrossBrok,txtRefAmt,txtNetBrok,txtClientName,txtExch;
        LinearLayout layout;

    }

}
