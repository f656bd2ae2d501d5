/*
 * Feeds a list view with brokerage rows, one per item of the caller's list, showing the exchange
 * and the DelPer and DelMin values. getView reuses rows through a view holder and colours each row
 * by position. The index passed to setSelectedIndex is drawn in a highlight colour instead.
 */
package com.tormetro.CustomAdapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormetro.BranchMbos.R;

import java.util.List;

public class CustAdaDelivery extends BaseAdapter {

    Activity context;
    List<BrockGetset> BrockList;
    private int selectedIndex;
    private int selectedColor = Color.parseColor("#525050");
    private final int[] colors = new int[] {  0xAA000000, 0xAA5F5F5F};

    public CustAdaDelivery(Activity context, List<BrockGetset> BrockList) {
        super();
        this.context = context;
        this.BrockList = BrockList;
        // -1 means no row is highlighted until setSelectedIndex is called.
        selectedIndex  = -1;
    }
    /**
     * Stores the highlighted position and redraws the list at once.
     */
    public void setSelectedIndex(int position) {
        selectedIndex = position;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return BrockList.size();
    }

    @Override
    public Object getItem(int position) {
        return BrockList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Index of the first item equal to the one at position, so equal items share an id.
        return BrockList.indexOf(getItem(position));
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        ViewHolder viewHolder;
        // A new row is inflated and its three views cached in its tag; a recycled row reuses them.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_brokerage_details, null);
            viewHolder = new ViewHolder();
            viewHolder.txtExch = convertView.findViewById(R.id.lblExch);
            viewHolder.txtDelPer = convertView.findViewById(R.id.lbldelper);
            viewHolder.txtDelMin = convertView.findViewById(R.id.lbldelmin);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Non-selected rows alternate shades: even positions use colors[0] and odd positions
        // colors[1].
        if (selectedIndex != -1 && position == selectedIndex) {
            convertView.setBackgroundColor(selectedColor);
        }
        else
        {
            int colorPos = position % colors.length;
            convertView.setBackgroundColor(colors[colorPos]);
        }
        BrockGetset object = (BrockGetset) getItem(position);
        viewHolder.txtExch.setText(object.get_Exch());
        viewHolder.txtDelPer.setText(object.get_DelPer());
        viewHolder.txtDelMin.setText(object.get_DelMin());
        return convertView;
    }

    private class ViewHolder {
        TextView txtExch;
        TextView txtDelPer;
        TextView txtDelMin;

    }
}
