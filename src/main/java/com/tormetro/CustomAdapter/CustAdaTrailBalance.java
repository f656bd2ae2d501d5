/*
 * Lists accounts with their name, net debit and net credit. The constructor's list is displayed
 * and filtered in place, and a copy made at construction is the source for filter.
 * setSelectedIndex highlights one row, and the rest alternate between two translucent shades. Rows
 * reuse their child views through a tag-held ViewHolder.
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

public class CustAdaTrailBalance extends BaseAdapter{

    Activity context;
    List<TrailBalGetSet> TrailList;

    private int selectedIndex;

    private int selectedColor = Color.parseColor("#525050");
    /**
     * Shade is chosen by position parity, so position 6 takes the first and position 7 the second.
     */
    private final int[] colors = new int[] { 0xAA000000, 0xAA2C2C2C };

    private ArrayList<TrailBalGetSet> arraylist;

    public void setSelectedIndex(int ind)
    {
        selectedIndex = ind;
        notifyDataSetChanged();
    }

    public CustAdaTrailBalance(Activity context, List<TrailBalGetSet> BSList) {
        super();
        this.context = context;
        this.TrailList = BSList;
        // -1 is the no-selection value that getView checks.
        selectedIndex=-1;
        arraylist = new ArrayList<TrailBalGetSet>();
        // Keeps every account for filter; later additions to TrailList are not copied.
        arraylist.addAll(TrailList);
    }

    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // TrailList is the caller's list, so it is emptied for the caller too.
        TrailList.clear();
        if (charText.length() == 0) {
            TrailList.addAll(arraylist);
        } else {
            for (TrailBalGetSet co : arraylist) {
                // Keeps an account when the lower-cased text appears in its name or its code; for
                // example "cash" keeps an account named "Cash A/c". Because of the OR, the code is
                // checked only when the name does not match.
                if (co.get_AccName().toLowerCase(Locale.getDefault()).contains(charText) || co.get_AccCode().toLowerCase(Locale.getDefault()).contains(charText)) {
                    TrailList.add(co);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return TrailList.size();
    }

    @Override
    public Object getItem(int position) {
        return TrailList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // indexOf returns the first equal item, so duplicates share its index as their id.
        return TrailList.indexOf(getItem(position));
    }

    private class ViewHolder
    {
        TextView txtAccName;
        TextView txtnetDebit;
        TextView txtnetCredit;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {


        ViewHolder holder = null;
        LayoutInflater inflator = context.getLayoutInflater();

        if(view==null)
        {
            view=inflator.inflate(R.layout.layout_trailbal_row,null);
            holder = new ViewHolder();
            // The view found by the id lblClientName is the label that receives the account name.
            holder.txtAccName=(TextView)view.findViewById(R.id.lblClientName);
            holder.txtnetDebit=(TextView)view.findViewById(R.id.lblnetDebit);
            holder.txtnetCredit=(TextView)view.findViewById(R.id.lblnetCredit);

            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)view.getTag();
        }
        // Background is reapplied on each bind so a recycled view loses the colour of its earlier
        // position.
        if (selectedIndex != -1 && pos == selectedIndex) {
            view.setBackgroundColor(selectedColor);
        }
        else {
            view.setBackgroundColor(colors[pos % colors.length]);
        }
        TrailBalGetSet cat=(TrailBalGetSet) getItem(pos);
        holder.txtAccName.setText(cat.get_AccName());

        holder.txtnetDebit.setText(cat.get_NetDebit());
        holder.txtnetCredit.setText(cat.get_NetCredit());

        return view;
    }
}
