/*
 * Binds NDS records into recycled rows, tinting each by parity or with a fixed colour for the
 * selected row. The price and order-type texts are coloured by the order type's suffix, and the
 * profit/loss badge's drawable follows the value's sign. The adapter shows the caller's list
 * object and keeps a snapshot taken at construction, which filter uses to rebuild that list.
 * setSelectedIndex moves the highlight and sets a flag to "no"; getView here does not change that
 * flag.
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

/**
 * CustAdaNDS class lists NDS rows with order-type and profit/loss colouring.
 */
public class CustAdaNDS extends BaseAdapter {

    Activity context;
    private int selectedColor = Color.parseColor("#525050");
    private final int[] colors = new int[] { 0xaa000000,0xaa5f5f5f};
    /**
     * Snapshot of the records given to the constructor; filter always picks matches from here.
     */
    private ArrayList<NDS> arraylist;

    List<NDS> NDSList;
    DecimalFormat df = new DecimalFormat("#.00");
    private int selectedIndex;

    public CustAdaNDS(Activity context, List<NDS> NDS_List) {
        this.context = context;
        NDSList = NDS_List;
        selectedIndex = -1;
        this.arraylist = new ArrayList<NDS>();
        this.arraylist.addAll(NDS_List);
    }

    /**
     * Redraws the rows so the new position is drawn with the selected tint.
     */
    public void setSelectedIndex(int position) {
        selectedIndex = position;
        notifyDataSetChanged();
        testListner="no";
    }

    @Override
    public int getCount() {
        return NDSList.size();
    }

    @Override
    public Object getItem(int i) {
        return NDSList.get(i);
    }

    // Filters by scrip code or short script
    public void filter(String charText) {
        // Case is ignored by lower-casing the query and both fields in the default locale; a null
        // query throws here.
        charText = charText.toLowerCase(Locale.getDefault());
        // Clearing empties the caller's list as well, since it is the same object; an empty query
        // refills it with every snapshot record.
        NDSList.clear();
        if (charText.length() == 0) {
            NDSList.addAll(arraylist);
        } else {
            for (NDS wp : arraylist) {
                if (wp.getscrpCode().toLowerCase(Locale.getDefault())
                        .contains(charText) || wp.getCShortScript().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    NDSList.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }


    @Override
    public long getItemId(int i) {

        // Yields the index of the first equal element, so equal duplicates report the earlier
        // index.
        return NDSList.indexOf(getItem(i));
    }

    String testListner="yes";

    int i=0;

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        LayoutInflater inflater = context.getLayoutInflater();

        ViewHolder holder;

        // Only a missing view is inflated and looked up; recycled rows reuse the holder stored in
        // their tag.
        if (view == null) {

            view = inflater.inflate(R.layout.ld_nds_rows, null);

            holder = new ViewHolder();

            holder.txtScripCode = (TextView) view.findViewById(R.id.lblNDScrCd);
            holder.txtPrice = (TextView) view.findViewById(R.id.lblNDPrice);
            holder.txtOt = (TextView) view.findViewById(R.id.lblNDQt);
            holder.txtNetQty = (TextView) view.findViewById(R.id.lblNDNetQty);
            holder.txtAvg = (TextView) view.findViewById(R.id.lblNDAvg);
            holder.txtProLss = (TextView) view.findViewById(R.id.lblNDPLSS);
            holder.txtShortScript = (TextView) view.findViewById(R.id.NDDetail);

            view.setTag(holder);

        } else {

            holder = (ViewHolder) view.getTag();
        }

        if (selectedIndex != -1 && position == selectedIndex) {

            view.setBackgroundColor(selectedColor);

        } else {

            // Parity picks the tint: position 0 uses the first colour, 1 the second, 2 the first
            // again.
            view.setBackgroundColor(colors[position % colors.length]);

        }

        NDS nds = (NDS) getItem(position);

        holder.txtScripCode.setText(nds.getscrpCode());

        // Trailing spaces are trimmed first, so "BUY CO " counts as ending in "CO" and turns
        // yellow; "PO" endings turn green and anything else white. Setting a colour on every bind
        // keeps a recycled row from showing the previous row's colour.
        if (nds.getOt().trim().endsWith("CO")) {
            holder.txtPrice.setText(nds.getPrice());
            holder.txtOt.setText(nds.getOt());
            holder.txtPrice.setTextColor(Color.parseColor("#FFFF00"));
            holder.txtOt.setTextColor(Color.parseColor("#FFFF00"));
        } else if (nds.getOt().toString().trim().endsWith("PO")) {
            holder.txtPrice.setText(nds.getPrice());
            holder.txtOt.setText(nds.getOt());
            holder.txtPrice.setTextColor(Color.parseColor("#00FF00"));
            holder.txtOt.setTextColor(Color.parseColor("#00FF00"));
        } else {

            holder.txtPrice.setText(nds.getPrice());
            holder.txtOt.setText(nds.getOt());
            holder.txtPrice.setTextColor(Color.parseColor("#FFFFFF"));
            holder.txtOt.setTextColor(Color.parseColor("#FFFFFF"));
        }

        holder.txtNetQty.setText(nds.getNetQty());
        holder.txtAvg.setText(nds.getAvg());

        // The profit/loss text must parse as a number, or NumberFormatException leaves getView.
        // "-1.25" gets red, "0.00" green; "NaN" matches neither test and takes the last branch.
        if(Double.parseDouble(nds.getProLoss()) < 0.00)
        {
            holder.txtProLss.setText(nds.getProLoss());
            holder.txtProLss.setBackgroundResource(R.drawable.red);
            holder.txtProLss.setPadding(5,5,5,5);
            holder.txtProLss.setCompoundDrawablePadding(10);
        }
        else if(Double.parseDouble(nds.getProLoss()) >= 0.00)
        {
            holder.txtProLss.setText(nds.getProLoss());
            holder.txtProLss.setBackgroundResource(R.drawable.green);
            holder.txtProLss.setPadding(5,5,5,5);
            holder.txtProLss.setCompoundDrawablePadding(10);
        }
        else
        {
            holder.txtProLss.setText(nds.getProLoss());
            holder.txtProLss.setBackgroundResource(R.drawable.green);
            holder.txtProLss.setPadding(5,5,5,5);
            holder.txtProLss.setCompoundDrawablePadding(10);
        }
        holder.txtShortScript.setText(nds.getCShortScript());

        return view;
    }

    private class ViewHolder {
        TextView txtScripCode;
        TextView txtPrice;
        TextView txtOt;
        TextView txtNetQty;
        TextView txtAvg;
        TextView txtProLss;
        TextView txtShortScript;
    }

}
