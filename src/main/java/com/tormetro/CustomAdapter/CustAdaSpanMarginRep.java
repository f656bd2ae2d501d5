/*
 * Shows SpanMarginGetSet rows in layout_spanmargin_breakup with a code, a name, the previous span,
 * the current span margin and their difference. The constructor keeps the caller's list as the
 * live data and copies it into arraylist as a master set. filter rebuilds the live list from that
 * copy by code or name, and setSelectedIndex marks one row; both call notifyDataSetChanged.
 * getView has no catch, so an exception while inflating or binding reaches the code that asked for
 * the row.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustAdaSpanMarginRep extends BaseAdapter {
    Activity context;
    List<SpanMarginGetSet> NSDLHldList;
    // for selected back color
    private int selectedColor = Color.parseColor("#525050");
    /**
     * Rows that are not selected alternate between these two colours by position parity.
     */
    private final int colors[] = new int[] {0xAA000000,0xAA2C2C2C};


    /**
     * Highlighted position; -1 from the constructor means none.
     */
    private int selectedIndex;
    /**
     * Copy made once at construction that filter always searches; later additions to the caller's
     * list are not included.
     */
    private ArrayList<SpanMarginGetSet> arraylist;
    //constructor
    public CustAdaSpanMarginRep(Activity context, List<SpanMarginGetSet> NSDLHldList2) {
        this.context = context;
        this.NSDLHldList = NSDLHldList2;
        // for back color
        selectedIndex = -1;
        this.arraylist = new ArrayList<SpanMarginGetSet>();
        this.arraylist.addAll(NSDLHldList2);
    }
    // for back color
    public void setSelectedIndex(int ind) {
        // Assignment and redraw request run inside a catch-all, so an exception from
        // notifyDataSetChanged is caught and not rethrown.
        try {
            selectedIndex = ind;
            notifyDataSetChanged();
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    @Override
    public int getCount() {
        return NSDLHldList.size();
    }

    @Override
    public Object getItem(int i) {
        return NSDLHldList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the first index of an equal item, so it equals i unless an earlier element is
        // equal.
        return NSDLHldList.indexOf(getItem(i));
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = context.getLayoutInflater();
            ViewHolder viewHolder;
            // A new row is inflated and its five bound TextViews cached in a ViewHolder tag only
            // when nothing is recycled.
            if (view == null) {
                view = inflater.inflate(R.layout.layout_spanmargin_breakup, null);
                viewHolder = new ViewHolder();
                viewHolder.txtfoCode = (TextView) view.findViewById(R.id.txtfando);
                viewHolder.txtfoName = (TextView) view.findViewById(R.id.txtfoName);
                viewHolder.txtprevSpan = (TextView) view.findViewById(R.id.txtprevSpan);
                viewHolder.txtspanMargin = (TextView) view.findViewById(R.id.txtspanMargin);
                viewHolder.txtspanDiff = (TextView) view.findViewById(R.id.txtspanDiff);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }


            // for back color
            if (selectedIndex != -1 && i == selectedIndex) {
                view.setBackgroundColor(selectedColor);
            } else {
                view.setBackgroundColor(colors[i % colors.length]);
            }

            SpanMarginGetSet ds = (SpanMarginGetSet) getItem(i);

            viewHolder.txtfoCode.setText(ds.get_FoCode());
            viewHolder.txtfoName.setText(ds.get_FoName());
            viewHolder.txtprevSpan.setText(ds.get_prevSpan());
            viewHolder.txtspanMargin.setText(ds.get_spanMargin());
            viewHolder.txtspanDiff.setText(ds.get__spanDiff());
        return view;
    }

    public void filter(String charText) {
        // Query and fields are lowercased with the device locale, so "fo" matches code "FO1". A
        // null query throws here.
        charText = charText.toLowerCase(Locale.getDefault());
        // The caller's own list is cleared and refilled, so its owner sees the filtered contents
        // too.
        NSDLHldList.clear();
        // An empty query restores every row from the snapshot.
        if (charText.length() == 0) {
            NSDLHldList.addAll(arraylist);

        } else {
            for (SpanMarginGetSet wp : arraylist) {
                if (wp.get_FoCode().toLowerCase(Locale.getDefault()).contains(charText) || wp.get_FoName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    NSDLHldList.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }
    //ViewHolder TextView
    private class ViewHolder {
        TextView txtfoCode,txtfoName,txtprevSpan,txtspanMargin,txtspanDiff,txtexchange,txttotalMargin,txtprevtotal,txtprevDiff,txtnetDiff,txtmvmMargin,txtmvmDiff;
    }

}
