/*
 * Lists firms, each row showing the trimmed firm name and its financial-years text on a background
 * that alternates between blue and green by row position. Row views are reused through a
 * ViewHolder tag, and any error during binding is swallowed.
 */
package com.tormetro.CustomAdapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormetro.BranchMbos.R;

import java.util.List;

public class CustAdaFirmAdapter extends BaseAdapter {

    Activity context;
    List<FirmGetset> firmLst;

    public CustAdaFirmAdapter(Activity context, List<FirmGetset> FirmList) {
        this.context = context;
        // Keeps the caller's list itself, not a copy, so changes the caller makes to it show up
        // once the view redraws.
        this.firmLst = FirmList;
    }

    public int getCount() {
        return firmLst.size();
    }

    public Object getItem(int position) {
        return firmLst.get(position);
    }

    public long getItemId(int position) {
        // indexOf returns the first equal element, so duplicate firms report the earlier position
        // as their id.
        return firmLst.indexOf(getItem(position));
    }

    private class ViewHolder
    {
        TextView txtFrmTitle;
        TextView txtFinYrs;
        RelativeLayout bg;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        try
        {
            ViewHolder holder = null;
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.firm_list_row, null);
                holder = new ViewHolder();
                holder.txtFrmTitle = (TextView) convertView.findViewById(R.id.lstFirmName);
                holder.txtFinYrs=(TextView) convertView.findViewById(R.id.lstFinYrs);
                holder.bg=(RelativeLayout)convertView.findViewById(R.id.card_viewt);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            // The colour depends only on position parity: rows 0, 2 and 4 are blue and rows 1 and
            // 3 are green, whichever firm they show.
            if (position%2 == 0)
            {
                holder.bg.setBackgroundColor(Color.parseColor("#2554A6"));
            }
            else
            {
                holder.bg.setBackgroundColor(Color.parseColor("#128020"));
            }
            FirmGetset dsh = (FirmGetset) getItem(position);
            // Only the firm name is trimmed; the years text is shown exactly as stored.
            holder.txtFrmTitle.setText(dsh.get_FirmName().trim());
            holder.txtFinYrs.setText(dsh.get_FinYrs());
        }
        catch (Exception ex)
        {
            ex.getMessage();
        }
        return convertView;
    }
}
