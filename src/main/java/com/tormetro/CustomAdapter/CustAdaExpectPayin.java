/*
 * Backs a list of account rows that show the name, net debit and net credit, with alternating row
 * shading, one highlighted selected row and a text filter. The constructor keeps the caller's list
 * as the displayed list and copies its entries into arraylist. filter clears that same caller list
 * and refills it from the copy. getCount, getItem and getView then read whichever entries remain.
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

public class CustAdaExpectPayin extends BaseAdapter {

    private final int[] colors = new int[] { 0xAA000000, 0xAA2C2C2C };
    private int selectedColor = Color.parseColor("#525050");
    private int selectedIndex;
    Activity context;
    List<ExpectPayGetSet> TrailList;
    private ArrayList<ExpectPayGetSet> arraylist;

    public CustAdaExpectPayin(Activity context, List<ExpectPayGetSet> trailList) {

        this.context = context;
        TrailList = trailList;
        // -1 means no row is highlighted. List positions are never negative, so no row matches it.
        selectedIndex = -1;
        this.arraylist = new ArrayList<ExpectPayGetSet>();
        // Snapshot of the entries at construction time. filter rebuilds from it, so entries added
        // to the caller's list later are dropped by the next filter call.
        this.arraylist.addAll(trailList);
    }

    public void setSelectedIndex(int ind) {
        selectedIndex = ind;
        notifyDataSetChanged();
    }

    /**
     * Matches case-insensitively, in the default locale, against account name or account code, and
     * charText must not be null. An empty query restores every snapshot entry. For example, "ab"
     * keeps a row named "Cabin" but drops one coded "X1" and named "Desk".
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        TrailList.clear();
        if (charText.length() == 0) {
            TrailList.addAll(arraylist);
        } else {
            for (ExpectPayGetSet wp : arraylist) {
                if (wp.get_AccName().toLowerCase(Locale.getDefault())
                        .contains(charText)
                        || wp.get_AccCode().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    TrailList.add(wp);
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

        // indexOf returns the first equal entry, so two equal entries report the same id.
        return TrailList.indexOf(getItem(position));
    }

    private class ViewHolder {
        TextView txtAccName;
        TextView txtnetDebit;
        TextView txtnetCredit;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater inflater = context.getLayoutInflater();
        // A fresh row is inflated and its three text views are looked up once and stored as the
        // view's tag. Recycled rows reuse that holder instead of searching again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_trailbal_row, null);
            holder = new ViewHolder();
            holder.txtAccName = (TextView) convertView
                    .findViewById(R.id.lblClientName);
            holder.txtnetDebit = (TextView) convertView
                    .findViewById(R.id.lblnetDebit);
            holder.txtnetCredit = (TextView) convertView
                    .findViewById(R.id.lblnetCredit);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        if (selectedIndex != -1 && position == selectedIndex) {
            convertView.setBackgroundColor(selectedColor);

        } else {

            // Alternates two translucent shades by parity: position 4 gets colors[0] and position
            // 5 gets colors[1].
            int colorPos = position % colors.length;
            convertView.setBackgroundColor(colors[colorPos]);
        }

        ExpectPayGetSet lg = (ExpectPayGetSet) getItem(position);

        holder.txtAccName.setText(lg.get_AccName());

        holder.txtnetDebit.setText(lg.get_NetDebit());

        holder.txtnetCredit.setText(lg.get_NetCredit());

        return convertView;
    }

}
