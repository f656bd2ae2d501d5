/*
 * Shows scrip rows with code, name, haircut, market rate, MTF applicability and two Y/N flags, and
 * narrows them by a search text. The displayed list is the caller's list by reference, while
 * arraylist keeps a copy of its elements taken at construction. filter empties the displayed list,
 * refills it from that copy, then redraws. getView recycles rows through a tagged holder, applies
 * the selection or stripe colour and binds one element. setSelectedIndex records the highlighted
 * position.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustAdapIlliquidScrip extends BaseAdapter {
    Activity context;
    List<IlliquidGetSet> NSDLHldList;
    private int selectedIndex;
    private int selectedColor = Color.parseColor("#525050");
    // Alternating row backgrounds
    private final int[] colors = {Color.argb(170, 0, 0, 0), Color.argb(170, 44, 44, 44)};
    private ArrayList<IlliquidGetSet> arraylist;

    public CustAdapIlliquidScrip(Activity context, List<IlliquidGetSet> NSDLDPList) {
        this.context = context;
        NSDLHldList = NSDLDPList;
        // No row starts selected; -1 is below every valid position.
        selectedIndex = -1;

        this.arraylist = new ArrayList<IlliquidGetSet>();
        this.arraylist.addAll(NSDLHldList);

    }

    public void setSelectedIndex(int ind) {
        try {
            selectedIndex = ind;
            notifyDataSetChanged();
        }catch (Exception e){
            String msg=e.getMessage();
        }

    }

    @Override
    public int getCount() {
        return NSDLHldList.size();
    }

    @Override
    public Object getItem(int position) {
        return NSDLHldList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the first index whose element equals this one, so duplicates report the
        // earliest position.
        return NSDLHldList.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        LayoutInflater inflater = context.getLayoutInflater();
        final ViewHolder holder;

        if (convertView == null) {
            row = inflater.inflate(R.layout.layout_illiquid_scrip, null);
            holder = new ViewHolder();
            holder.txtfoCode = (TextView) row.findViewById(R.id.txtfando);
            holder.txtfoName = (TextView) row.findViewById(R.id.txtfoName);
            holder.txtprevSpan = (TextView) row.findViewById(R.id.txtprevSpan);
            holder.txtspanMargin = (TextView) row.findViewById(R.id.txtspanMargin);
            holder.txtspanDiff = (TextView) row.findViewById(R.id.txtspanDiff);
            holder.txtSEBIMTFApp = (TextView) row.findViewById(R.id.txtMTF);
            holder.txtMktRt = (TextView) row.findViewById(R.id.txtMktRt);

            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }


        if (selectedIndex != -1 && position == selectedIndex) {
            row.setBackgroundColor(selectedColor);
        } else {
            int colorPos = position % colors.length;
            row.setBackgroundColor(colors[colorPos]);

        }

        IlliquidGetSet bcm = (IlliquidGetSet) this.getItem(position);


        // Every label is set on each call because a recycled row still shows the previous
        // element's text.
        holder.txtfoCode.setText(bcm.getScripCode());
        holder.txtfoName.setText(bcm.getScripName());

        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        holder.txtprevSpan.setText(bcm.getVarHaircut());
        holder.txtMktRt.setText(bcm.getNmarketRate());
        holder.txtSEBIMTFApp.setText(bcm.getCsebimtfapplicable());


        // "1" means the flag is set
        if (bcm.getIlliQuid().trim().equals("1")) {
            holder.txtspanMargin.setText("Y");
        } else {
            holder.txtspanMargin.setText("N");
        }

        // The same rule applies to the approval flag, shown in txtspanDiff.
        if (bcm.getApproved().trim().equals("1")) {
            holder.txtspanDiff.setText("Y");
        } else {
            holder.txtspanDiff.setText("N");
        }

        return row;
    }

    private class ViewHolder {
        TextView txtfoCode, txtSEBIMTFApp, txtexchange, txtfoName, txtprevSpan, txtspanMargin, txtmvmMargin, txttotalMargin, txtspanDiff, txtprevtotal, txtnetDiff, txtMktRt;
    }

    /**
     * charText must not be null. Matching is a case-insensitive substring test on code or name:
     * "ste" keeps a scrip named "Steel Works" because "steel works" contains it. An empty string
     * restores every element of the copy. The caller's own list is the one cleared and refilled,
     * so the caller sees the filtered contents too.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        NSDLHldList.clear();
        if (charText.length() == 0) {
            NSDLHldList.addAll(arraylist);
        } else {
            for (IlliquidGetSet wp : arraylist) {
                if (wp.getScripCode().toLowerCase(Locale.getDefault()).contains(charText) || wp.getScripName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    NSDLHldList.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }
}
