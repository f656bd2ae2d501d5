/*
 * Shows stock rows with scrip name, total, market value, the getBseRt and getNseRt values and a
 * detail line, reading directly from the list passed to the constructor. It keeps no copy and has
 * no filter, so changes to that list appear after notifyDataSetChanged. setSelectedIndex
 * highlights one position, and the other positions alternate between two translucent shades. Row
 * views are recycled through a tag-held ViewHolder.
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

public class CustAdaStockM extends BaseAdapter {
    Activity context;
    List<StockM> STKMList;
    private int selectedIndex;
    private int selectedColor = Color.parseColor("#525050");
    /**
     * Picked by position modulo 2, so even positions take the first shade and odd positions the
     * second.
     */
    private final int[] colors = new int[] { 0xAA000000, 0xAA5F5F5F };

    public void setSelectedIndex(int ind)
    {
        selectedIndex = ind;
        // The redraw lets the old and new selected rows repaint.
        notifyDataSetChanged();
    }

    public CustAdaStockM(Activity context, List<StockM> STKMList) {
        super();
        this.context = context;
        this.STKMList = STKMList;
        // -1 means nothing is selected, so every row starts with an alternating shade.
        selectedIndex = -1;
    }

    @Override
    public int getCount() {
        return STKMList.size();
    }

    @Override
    public Object getItem(int position) {
        return STKMList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // indexOf returns the first equal element, so equal duplicates report the same id.
        return STKMList.indexOf(getItem(position));
    }

    private class ViewHolder {
        TextView txtScripName;
        TextView txtTotal;
        TextView txtMktVal;
        TextView txtBseRt;
        TextView txtNseRt;
        TextView txtShortScript;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        LayoutInflater inflator = context.getLayoutInflater();
        if (view == null) {
            view = inflator.inflate(R.layout.rak_stock_row, null);
            // Do some initialization
            holder = new ViewHolder();
            holder.txtScripName=(TextView)view.findViewById(R.id.lblSMScrCd);
            holder.txtTotal=(TextView)view.findViewById(R.id.lblSMTotal);
            holder.txtMktVal=(TextView)view.findViewById(R.id.lblSMStkValn);
            holder.txtBseRt=(TextView)view.findViewById(R.id.lblSMBseRt);
            holder.txtNseRt=(TextView)view.findViewById(R.id.lblSMNseRt);
            holder.txtShortScript=(TextView)view.findViewById(R.id.SMDetail);
            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)view.getTag();
        }
        // Background is set on every bind, not only on inflation, because a recycled view may
        // carry the colour of the position it showed before.
        if (selectedIndex != -1 && pos == selectedIndex) {
            view.setBackgroundColor(selectedColor);
        }
        else {
            view.setBackgroundColor(colors[pos % colors.length]);
        }
        StockM cat=(StockM) getItem(pos);
        holder.txtScripName.setText(cat.getScripName());
        holder.txtTotal.setText(cat.getTotal());
        holder.txtMktVal.setText(cat.get_marketVal());
        holder.txtBseRt.setText(cat.getBseRt());
        holder.txtNseRt.setText(cat.getNseRt());
        holder.txtShortScript.setText(cat.getSMDetail());
        return view;
    }
}
