/*
 * Feeds a list of ShortGetSet rows to an AdapterView, each row showing scrip code and name, client
 * code and name, a short quantity and a financial short amount. The constructor keeps the caller's
 * list as the live data that getCount, getItem and getView read, and copies it once into arraylist
 * as a fixed master set. filter rebuilds the live list from that master copy, and setSelectedIndex
 * marks one row for highlighting. Both end with notifyDataSetChanged so the attached view asks for
 * its rows again.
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

public class CustAdaShortage extends BaseAdapter {
    Activity context;
    List<ShortGetSet> ShortList;
    //for back color change
    private int selectedColor = Color.parseColor("#525050");
    /**
     * Rows that are not selected alternate between these two colours by position parity.
     */
    private final int colors[] = new int[] {0xAA000000, 0xAA2C2C2C};
    /**
     * Position of the highlighted row; -1, set in the constructor, means no row is highlighted.
     */
    private int selectedIndex;
    /**
     * Snapshot taken once at construction and searched by every filter call; items the caller adds
     * to its own list later are not in it, and the clear in filter removes them from the live
     * list.
     */
    private ArrayList<ShortGetSet> arraylist;


    //constructor
    public CustAdaShortage(Activity context, List<ShortGetSet> ShortList2) {
        this.context = context;
        this.ShortList = ShortList2;
        // for back color
        selectedIndex = -1;
        this.arraylist = new ArrayList<ShortGetSet>();
        this.arraylist.addAll(ShortList2);
    }

    public void setSelectedIndex(int ind) {
        selectedIndex = ind;
        notifyDataSetChanged();
    }

    //Search Filter
    public void filter(String charText) {
        // Query and fields are both lowercased with the device locale, so the match ignores case;
        // e.g. "ab" matches a scrip name "TABLE". A null query throws here.
        charText = charText.toLowerCase(Locale.getDefault());
        // The constructor stored the caller's list by reference, so clearing and refilling it here
        // changes that same list for its owner too.
        ShortList.clear();
        // An empty query restores every row from the snapshot.
        if (charText.length() == 0) {
            ShortList.addAll(arraylist);

        } else {
            for (ShortGetSet wp : arraylist) {
                if (wp.get_scripname().toLowerCase(Locale.getDefault()).contains(charText) || wp.get_scripcode().toLowerCase(Locale.getDefault()).contains(charText)) {
                    ShortList.add(wp);
                }
            }
        }
       notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ShortList.size();
    }

    @Override
    public Object getItem(int position) {
        return ShortList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the first index holding an item equal to this one, so it equals position
        // unless an earlier element is equal.
        return ShortList.indexOf(getItem(position));
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent) {
try{
        LayoutInflater inflater = context.getLayoutInflater();
        ViewHolder viewHolder;
        // With no row to recycle, inflate one and cache its TextViews in a ViewHolder kept as the
        // tag; recycled rows read the holder back instead of searching the hierarchy again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_shortage_row, null);
            viewHolder = new ViewHolder();
            viewHolder.txtScripCode = (TextView) convertView.findViewById(R.id.lblscripcode);
            viewHolder.txtScripName = (TextView) convertView.findViewById(R.id.lblscripname);
            viewHolder.txtFinAmt = (TextView) convertView.findViewById(R.id.lblfinShort);
            viewHolder.txtClientcode = (TextView) convertView.findViewById(R.id.txtclientcode);
            viewHolder.txtClientName = (TextView) convertView.findViewById(R.id.txtclientName);
            viewHolder.txtShortQty = (TextView) convertView.findViewById(R.id.lblshortQty);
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

            ShortGetSet wp = (ShortGetSet) getItem(position);
            // Text fields are trimmed before display, while the amount and quantity are shown as
            // returned.
            viewHolder.txtScripCode.setText(wp.get_scripcode().trim());
            viewHolder.txtScripName.setText(wp.get_scripname().trim());
            viewHolder.txtFinAmt.setText(wp.get_finShort());
            viewHolder.txtClientcode.setText(wp.get_clientcode().trim());
            viewHolder.txtClientName.setText(wp.get_clientname().trim());
            viewHolder.txtShortQty.setText(wp.get_shortQty());
        } catch (Exception ex) { ex.getMessage(); }
        // An exception during inflation or binding ends in the catch above, and the row is
        // returned in whatever state it had reached.
        return convertView;
    }

    //ViewHolder TextView
    private class ViewHolder {
        TextView txtClientcode,txtClientName,txtScripName,txtScripCode,txtShortQty,txtFinAmt;
    }

}
