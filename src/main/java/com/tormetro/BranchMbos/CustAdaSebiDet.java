/*
 * Binds SebiGetSet rows, each with a client code, a client name and three amount columns, to a
 * ListView. filter narrows the caller's own list in place by code or name, rebuilding it from a
 * copy made in the constructor, and setSelectedIndex highlights one row. Unlike the other two
 * adapters, getView has no try/catch, so a missing view or a bad item throws straight to the
 * ListView.
 */
package com.tormetro.BranchMbos;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormetro.CustomAdapter.SebiGetSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustAdaSebiDet extends BaseAdapter {
    Activity context;
    List<SebiGetSet> UltDelList=null;
    private int selectedIndex;
    private int selectedColor =Color.parseColor("#525050");
    /**
     * Alternating backgrounds for unselected rows, with a darker second shade than the other
     * adapters use.
     */
    private final int[] colors = new int[] { 0xAA000000, 0xAA2C2C2C };
    private ArrayList<SebiGetSet> arraylist;
    String testListner="yes";
    int i=0;

    public CustAdaSebiDet(Activity context, List<SebiGetSet> UltDelList) {
        super();
        this.context = context;
        this.UltDelList = UltDelList;
        selectedIndex=-1;
        this.arraylist = new ArrayList<SebiGetSet>();
        this.arraylist.addAll(UltDelList);
    }
    public void setSelectedIndex(int ind)
    {
        selectedIndex = ind;
        notifyDataSetChanged();
        testListner="no";
    }
    @Override
    public int getCount() {
        return UltDelList.size();
    }
    @Override
    public Object getItem(int position) {
        return UltDelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // indexOf returns the first equal element, so equal duplicates share an id.
        return UltDelList.indexOf(getItem(position));
    }
    public void filter(String strSearch)
    {

        // An empty query restores every copied row; otherwise a row is kept when its lowercased
        // code or name contains the lowercased query.
        String charText = strSearch.toLowerCase(Locale.getDefault());
        UltDelList.clear();
        if (charText.length() == 0) {
            UltDelList.addAll(arraylist);
        }
        else
        {
            for (SebiGetSet detObj : arraylist)
            {
                // A null code or name throws here, after the clear, which leaves the shown list
                // only partly rebuilt.
                if (detObj.get_clientCode().toLowerCase(Locale.getDefault()).contains(charText) || detObj.get_clientName().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    UltDelList.add(detObj);
                }
            }
        }
        notifyDataSetChanged();
    }
    // inner class used to hold the widget in each row
    private class ViewHolder {
        TextView txtClientClode;
        TextView txtClientName;
        TextView txtMtfBal;
        TextView txtMtfColl;
        TextView txtShortAmt;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflator = context.getLayoutInflater();
        ViewHolder viewHolder;

        // Inflates and looks up views only for a new row; recycled rows reuse the holder stored in
        // their tag.
        if (convertView == null)
        {
            convertView = inflator.inflate(R.layout.layout_four_second, null);

            viewHolder = new ViewHolder();

            // The client name goes to the view with id Detail, and the three amounts go to
            // lblToDel, lblToRec and lblBenStk in that order.
            viewHolder.txtClientClode = (TextView) convertView
                    .findViewById(R.id.lblScrCd);
            viewHolder.txtMtfBal = (TextView) convertView
                    .findViewById(R.id.lblToDel);
            viewHolder.txtMtfColl = (TextView) convertView
                    .findViewById(R.id.lblToRec);
            viewHolder.txtShortAmt = (TextView) convertView
                    .findViewById(R.id.lblBenStk);
            viewHolder.txtClientName = (TextView) convertView
                    .findViewById(R.id.Detail);

            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if ((selectedIndex != -1 && position == selectedIndex)) {
            convertView.setBackgroundColor(selectedColor);
        } else {
             // Even positions get colors[0] and odd ones colors[1], unless the position is the
             // selected one.
             final int colorPos = position % colors.length;
                convertView.setBackgroundColor(colors[colorPos]);

        }



        // The cast always holds, because the list is typed to SebiGetSet.
        SebiGetSet cpy = (SebiGetSet) getItem(position);

        viewHolder.txtClientClode.setText(cpy.get_clientCode());
        viewHolder.txtClientName.setText(cpy.get_clientName());
        viewHolder.txtMtfBal.setText(cpy.get_mtfBal());
        viewHolder.txtMtfColl.setText(cpy.get_mtfColl());
        viewHolder.txtShortAmt.setText(cpy.get_shortAmt());

        return convertView;
    }
}
