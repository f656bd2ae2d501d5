/*
 * Feeds a list view with per-client brokerage rows: client code and name, gross and net brokerage,
 * refund amount and, optionally, the exchange. The shown list is the caller's own, and filter
 * rebuilds it from a copy taken in the constructor, matching case-insensitively on client code or
 * name. getView reuses rows through a view holder and colours them by position or selection. It
 * reads the shared Constants values UIdata and ToolbarName to decide which parts of a row are
 * visible, so those must be set before the list is drawn.
 */
package com.tormetro.CustomAdapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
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

public class CustAdaClientTurn extends BaseAdapter {

    Activity context;
    /**
     * Shared with the caller; filter clears and refills this same list object.
     */
    List<ClientTurnGetSet> NDSList;
    private int selectedIndex;
    private int selectedColor = Color.parseColor("#525050");
    private final int[] colors = new int[] {  0xAA000000, 0xAA2C2C2C};
    /**
     * Copy of the items as passed in, the source every filter call draws from.
     */
    private ArrayList<ClientTurnGetSet> arraylist;

    public CustAdaClientTurn(Activity context, List<ClientTurnGetSet> NDSList) {
        super();
        this.context = context;
        this.NDSList = NDSList;
        // -1 means no row is highlighted.
        selectedIndex  = -1;
        this.arraylist = new ArrayList<ClientTurnGetSet>();
        this.arraylist.addAll(NDSList);
    }
    /**
     * Stores the highlighted position and redraws; a position that no row has simply never matches
     * in getView.
     */
    public void setSelectedIndex(int position) {
        selectedIndex = position;
        notifyDataSetChanged();
    }
    @SuppressLint("DefaultLocale")
    public void filter(String charText) {
        // Text and fields are both lower-cased with the default locale before the substring test.
        charText = charText.toLowerCase(Locale.getDefault());
        NDSList.clear();
        // Empty text brings back every item from the copy; otherwise e.g. "sh" keeps a client
        // whose code is "ASH01".
        if (charText.length() == 0) {
            NDSList.addAll(arraylist);
        }
        else
        {
            for (ClientTurnGetSet wp : arraylist)
            {
                if (wp.get_clientCode().toLowerCase(Locale.getDefault()).contains(charText) || wp.get_clientName().toLowerCase(Locale.getDefault()).contains(charText))
                {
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
        // Index of the first item equal to the one at position, so equal items share an id.
        return NDSList.indexOf(getItem(position));
    }
    private class ViewHolder {
        TextView txtClientCode;
        TextView txtGrossBrok;
        TextView txtRefAmt;
        TextView txtNetBrok;
        TextView txtExch;
        TextView txtClientName;
        LinearLayout layout;
    }
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any exception while inflating or binding is rethrown, so a partly bound row is never
        // returned.
        try {
            LayoutInflater inflater = context.getLayoutInflater();
            ViewHolder viewHolder;
            // Only newly inflated rows look up their views; recycled rows read the holder from
            // their tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.brock_report_row, null);
                viewHolder = new ViewHolder();
                viewHolder.txtClientCode = (TextView) convertView.findViewById(R.id.lblClientCode);
                viewHolder.txtGrossBrok = (TextView) convertView.findViewById(R.id.lblgrossbro);
                viewHolder.txtRefAmt = (TextView) convertView.findViewById(R.id.lblrefamt);
                viewHolder.txtNetBrok = (TextView) convertView.findViewById(R.id.lblNetBrk);
                viewHolder.txtExch = (TextView) convertView.findViewById(R.id.txtExch);
                viewHolder.txtClientName = (TextView) convertView.findViewById(R.id.txtclientName);
                viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The selected row takes the highlight colour; others alternate, e.g. position 4 uses
            // colors[4 % 2], the first shade.
            if (selectedIndex != -1 && position == selectedIndex) {
                convertView.setBackgroundColor(selectedColor);
            } else {
                int colorPos = position % colors.length;
                convertView.setBackgroundColor(colors[colorPos]);
            }
            ClientTurnGetSet object = (ClientTurnGetSet) getItem(position);
            viewHolder.txtClientCode.setText(object.get_clientCode());
            viewHolder.txtClientName.setText(object.get_clientName());
            viewHolder.txtRefAmt.setText(object.get_refundAmt());
            viewHolder.txtGrossBrok.setText(object.get_grossBrok());
            viewHolder.txtNetBrok.setText(object.get_netBrok());
            viewHolder.txtGrossBrok.setText(object.get_grossBrok());
            // The exchange line is shown only when Constants.UIdata contains "Exchange Level";
            // both branches set visibility, so a recycled row never keeps the previous setting.
            if (Constants.UIdata.contains("Exchange Level")) {
                viewHolder.txtExch.setVisibility(View.VISIBLE);
                viewHolder.txtExch.setText("Exchange : " + object.get_exch());
            } else {
                viewHolder.txtExch.setVisibility(View.GONE);
            }
            // For the "Daily Wise" toolbar the row's inner layout is hidden. Any other toolbar
            // name, null included, shows it.
            if ("Daily Wise".equals(Constants.ToolbarName))
            {
                viewHolder.layout.setVisibility(View.GONE);
            } else {
                viewHolder.layout.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception ex)
        {
            // The original exception is kept as the cause of the unchecked one thrown here.
            throw new RuntimeException(ex);
        }
        return convertView;
    }
}
