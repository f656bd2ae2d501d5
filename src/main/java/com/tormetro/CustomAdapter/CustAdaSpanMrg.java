/*
 * Binds SpanM rows into span_mrg_rows, showing scrip code, price, the getOt value, span margin,
 * mvm, mtmpl and a short detail line. Price and getOt text take a colour chosen by how getOt ends.
 * Unlike adapters with a filter, it keeps only the caller's list, with no snapshot, so its rows
 * change only when the caller edits that list and notifies. setSelectedIndex marks one row with a
 * distinct background and triggers a redraw.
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

import java.util.List;

public class CustAdaSpanMrg extends BaseAdapter {
    Activity context;
    List<SpanM> NDSList;
      // for selected back color
    private int selectedColor = Color.parseColor("#525050");
    /**
     * Rows that are not selected alternate between these two colours by position parity.
     */
    private final int colors[] = new int[] {0xAA000000,0xAA5F5F5F};

    /**
     * Highlighted position; -1 from the constructor means none.
     */
    private int selectedIndex;
    //constructor
    public CustAdaSpanMrg(Activity context, List<SpanM> NDSList2) {
        this.context = context;
        this.NDSList = NDSList2;
        // for back color
        selectedIndex = -1;

    }
    // for back color
    public void setSelectedIndex(int ind) {
        selectedIndex = ind;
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
        // The id is the first index of an equal item, so it equals position unless an earlier
        // element is equal.
        return NDSList.indexOf(getItem(position));
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent) {
        // There is no catch in getView, so an exception while inflating or binding reaches the
        // code that asked for the row.
        LayoutInflater inflater = context.getLayoutInflater();
        ViewHolder viewHolder;
            // A row is inflated and its seven TextViews cached in a ViewHolder tag only when
            // nothing is recycled.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.span_mrg_rows, null);
                viewHolder = new ViewHolder();
                viewHolder.txtScripCode = (TextView) convertView.findViewById(R.id.lblRScrCd);
                viewHolder.txtPrice = (TextView) convertView.findViewById(R.id.lblRPrice);
                viewHolder.txtOt = (TextView) convertView.findViewById(R.id.lblRQt);
                viewHolder.txtSpanMrg = (TextView) convertView.findViewById(R.id.lblRSpnM);
                viewHolder.txtMvm = (TextView) convertView.findViewById(R.id.lblRMVM);
                viewHolder.txtMtmpl = (TextView) convertView.findViewById(R.id.lblRMTMPL);
                viewHolder.txtShortScript = (TextView) convertView.findViewById(R.id.RDetail);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // for back color
            if (selectedIndex != -1 && position == selectedIndex) {
                convertView.setBackgroundColor(selectedColor);
            } else {
                convertView.setBackgroundColor(colors[position % colors.length]);
            }

            SpanM ds = (SpanM) getItem(position);
            viewHolder.txtScripCode.setText(ds.getscrpCode());

            // The suffix picks one text colour for both price and getOt: "CO" is checked first,
            // then "PO", else a default, so "5 CO" takes the first branch and "5 PO" the second.
            // Each branch sets the colour because a recycled row would otherwise keep the colour
            // of the row it last showed. A null getOt throws here.
            if (ds.getOt().toString().endsWith("CO")) {
                viewHolder.txtPrice.setText(ds.getPrice());
                viewHolder.txtOt.setText(ds.getOt());
                viewHolder.txtPrice.setTextColor(Color.parseColor("#FFFF00"));
                viewHolder.txtOt.setTextColor(Color.parseColor("#FFFF00"));

            } else if(ds.getOt().toString().endsWith("PO")){
                viewHolder.txtPrice.setText(ds.getPrice());
                viewHolder.txtOt.setText(ds.getOt());
                viewHolder.txtPrice.setTextColor(Color.parseColor("#00FF00"));
                viewHolder.txtOt.setTextColor(Color.parseColor("#00FF00"));
            }else {
                viewHolder.txtPrice.setText(ds.getPrice());
                viewHolder.txtOt.setText(ds.getOt());
                viewHolder.txtPrice.setTextColor(Color.parseColor("#FFFFFF"));
                viewHolder.txtOt.setTextColor(Color.parseColor("#FFFFFF"));
            }

            // These remaining fields are shown exactly as the getters return them.
            viewHolder.txtSpanMrg.setText(ds.getSpnMrg());
            viewHolder.txtMvm.setText(ds.getMvm());
            viewHolder.txtMtmpl.setText(ds.getMtmpl());
            viewHolder.txtShortScript.setText(ds.getCShortScript());

        return convertView;
    }


    //ViewHolder TextView
    private class ViewHolder {
        TextView txtScripCode,txtPrice,txtOt,txtSpanMrg,txtMvm,txtMtmpl,txtShortScript;

    }
}
