/*
 * Lists client records with code, name and the two values read by get_T7 and get_T15, with a
 * search that narrows the rows by code or name. The constructor snapshots the caller's list.
 * filter clears that same caller list, refills it from the snapshot and redraws. setSelectedIndex
 * paints one row grey; all other rows alternate between two translucent dark colours. getView has
 * no try block, so an exception while binding propagates to the list view.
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

public class CustAdaFuturePurchase extends BaseAdapter {

    Activity context;
    List<FuturePurGetSet> FutureList;
    /**
     * Copy taken at construction that filter rebuilds from. Later additions to the live list are
     * lost on the next filter call.
     */
    private ArrayList<FuturePurGetSet> arraylist;
    private int selectedIndex;
    private int selectedColor= Color.parseColor("#525050");
    /**
     * Even positions use the first colour and odd positions the second. Both have alpha 0xAA.
     */
    private final int[] colors = new int[] {0xAA000000, 0xAA2C2C2C};

    public CustAdaFuturePurchase(Activity context, List<FuturePurGetSet> FutureList) {
        this.context = context;
        this.FutureList = FutureList;
        this.selectedIndex=-1;
        this.arraylist = new ArrayList<FuturePurGetSet>();
        this.arraylist.addAll(FutureList);
    }
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }
    // Filter Class
    public void filter(String charText) {
        // The query and both compared fields are lowered with the default locale, so "ab" matches
        // the code "AB12". A null query throws before the list is cleared.
        charText = charText.toLowerCase(Locale.getDefault());
        FutureList.clear();
        // An empty query brings back every snapshot entry in its original order.
        if (charText.length() == 0) {
            FutureList.addAll(arraylist);
        }
        else
        {
            for ( FuturePurGetSet st : arraylist)
            {
                if (st.get_Clientcode().toLowerCase(Locale.getDefault()).contains(charText) || st.get_ClientName().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    FutureList.add(st);
                }
            }
        }
        notifyDataSetChanged();
    }
    public int getCount() {
        return FutureList.size();
    }

    public Object getItem(int position) {
        return FutureList.get(position);
    }

    public long getItemId(int position) {
        // indexOf returns the first equal element, so duplicate entries report the earlier
        // position as their id.
        return FutureList.indexOf(getItem(position));
    }

    private class ViewHolder
    {
        TextView txtclientCode;
        TextView txtT7;
        TextView txtT15;
        TextView txtclientName;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        ViewHolder holder = null;
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.layout_future_purchase_row, null);
            holder = new ViewHolder();
            holder.txtclientCode = (TextView) convertView.findViewById(R.id.lblClientCode);
            holder.txtT7 = (TextView) convertView.findViewById(R.id.lblT7);
            holder.txtT15 = (TextView) convertView.findViewById(R.id.lbl15);
            holder.txtclientName=(TextView) convertView.findViewById(R.id.lblClientName);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // The selected row wins over striping; -1 turns the highlight off.
        if (selectedIndex != -1 && position == selectedIndex)
        {
            convertView.setBackgroundColor(selectedColor);
        }
        else
        {
            int colorPos = position % colors.length;
            convertView.setBackgroundColor(colors[colorPos]);
        }
        FuturePurGetSet dsh = (FuturePurGetSet) getItem(position);
        holder.txtclientCode.setText(dsh.get_Clientcode());
        holder.txtT7.setText(dsh.get_T7());
        holder.txtT15.setText(dsh.get_T15());
        holder.txtclientName.setText(dsh.get_ClientName());
        return convertView;
    }
}
