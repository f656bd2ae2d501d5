/*
 * Backs a list of account rows that show code, name and the drCr, drAmt and crAmt values, with
 * alternating shading, a highlighted selected row and filtering by account code or name. The
 * caller's list is the displayed list. filter clears it and refills it from arraylist, a copy made
 * by the constructor. getView reads the entries that remain, binding them through a ViewHolder
 * cached on each row.
 */
package com.tormetro.CustomAdapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormetro.BranchMbos.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustAdaFinRecPayJv extends BaseAdapter {

    private final int[] colors = new int[]{0xAA000000, 0xAA2C2C2C};
    private int selectedColor = Color.parseColor("#525050");
    private int selectedIndex;
    Activity context;
    List<FinRecPayJVGetSet> NDSList;
    private ArrayList<FinRecPayJVGetSet> arraylist;

    public CustAdaFinRecPayJv(Activity context, List<FinRecPayJVGetSet> ndsList) {

        this.context = context;
        NDSList = ndsList;
        // -1 means no row is highlighted, because positions are never negative.
        selectedIndex = -1;
        this.arraylist = new ArrayList<FinRecPayJVGetSet>();
        // Snapshot that filter restores from. Entries added to the caller's list after
        // construction are dropped by the next filter call.
        this.arraylist.addAll(ndsList);
    }

    public void setSelectedIndex(int ind) {
        selectedIndex = ind;
        notifyDataSetChanged();
    }

    /**
     * Case-insensitive, in the default locale, over account code or account name, and charText
     * must not be null. An empty query restores every snapshot entry. For example, "10" keeps code
     * "A105" and drops code "B22" named "Cash".
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        NDSList.clear();
        if (charText.length() == 0) {
            NDSList.addAll(arraylist);
        } else {
            for (FinRecPayJVGetSet wp : arraylist) {
                if (wp.get_accCode().toLowerCase(Locale.getDefault())
                        .contains(charText)
                        || wp.get_accName().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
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

        // indexOf returns the first equal entry, so equal entries report the same id.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Every binding step, inflation included, sits inside this try. Any exception is
        // swallowed, and the method still returns convertView as it stands at that point.
        try {

            ViewHolder holder;
            LayoutInflater inflater = context.getLayoutInflater();
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_finrecpjv_row,
                        null);

                holder = new ViewHolder();
                holder.txtClientCode = (TextView) convertView
                        .findViewById(R.id.lblClientCode);
                // Holder fields are tied to views by layout id, not by their names: txtGrossBrok
                // holds lblDrCr, txtRefAmt holds lblDrAmt and txtNetBrok holds lblCrAmt.
                holder.txtGrossBrok = (TextView) convertView
                        .findViewById(R.id.lblDrCr);
                holder.txtRefAmt = (TextView) convertView
                        .findViewById(R.id.lblDrAmt);
                holder.txtNetBrok = (TextView) convertView
                        .findViewById(R.id.lblCrAmt);
                holder.txtClientName = (TextView) convertView
                        .findViewById(R.id.txtclientName);
                holder.layout = (LinearLayout) convertView
                        .findViewById(R.id.layout);

                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();

            if (selectedIndex != -1 && position == selectedIndex) {
                convertView.setBackgroundColor(selectedColor);

            } else {
                // Parity picks one of two translucent shades: position 2 gets colors[0] and
                // position 3 gets colors[1].
                int colorPos = position % colors.length;
                convertView.setBackgroundColor(colors[colorPos]);
            }

            FinRecPayJVGetSet lg = (FinRecPayJVGetSet) getItem(position);
            holder.txtClientCode.setText(lg.get_accCode());

            holder.txtClientName.setText(lg.get_accName());

            // Following the ids above, drCr, drAmt and crAmt land in the lblDrCr, lblDrAmt and
            // lblCrAmt views.
            holder.txtGrossBrok.setText(lg.get_drCr());

            holder.txtRefAmt.setText(lg.get_drAmt());

            holder.txtNetBrok.setText(lg.get_crAmt());

        } catch (Exception ex) {
            ex.getMessage();
        }
        return convertView;
    }


}
