/*
 * Binds DelayPayGetSet rows, each showing the client code, the capitalized client name and
 * get_Interest, and filters them. The adapter displays the caller's own list, and filter clears
 * and refills that same list from a copy made in the constructor, so the caller also sees the
 * filtered contents. Unlike CustAdaDelayBreak, it logs binding failures and then either rethrows
 * or blanks the row.
 */
package com.tormetro.BranchMbos;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.CustomAdapter.DelayPayGetSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustAdaDelayPay extends BaseAdapter {

    Activity context;
    List<DelayPayGetSet> List;
    private int selectedIndex;
    /**
     * Highlight colour for the position given to setSelectedIndex; -1 means no position is
     * highlighted.
     */
    private int selectedColor =Color.parseColor("#525050");
    private final int[] colors = new int[] { 0xAA000000, 0xAA5F5F5F };
    /**
     * Unfiltered copy, fixed at construction, from which filter rebuilds the shown list.
     */
    private ArrayList<DelayPayGetSet> arraylist;

    public CustAdaDelayPay(Activity context, List<DelayPayGetSet> List) {
        super();
        this.context = context;
        this.List = List;
        selectedIndex=-1;
        this.arraylist = new ArrayList<DelayPayGetSet>();
        this.arraylist.addAll(List);
    }
    public void setSelectedIndex(int ind)
    {
        selectedIndex=ind;
        notifyDataSetChanged();

    }
    // filters rows by client code or client name
    public void filter(String strSearch)
    {

        // An empty query restores all copied rows; otherwise a row stays if its code or name
        // contains the lowercased query, e.g. "ab" keeps a code "XAB1".
        String charText = strSearch.toLowerCase(Locale.getDefault());
        List.clear();
        if (charText.length() == 0)
        {
            List.addAll(arraylist);
        }
        else
        {
            for (DelayPayGetSet detObj : arraylist)
            {
                // A null code or name throws here, after the clear and before
                // notifyDataSetChanged, which leaves the shown list only partly rebuilt.
                if (detObj.get_clientCode().toLowerCase(Locale.getDefault()).contains(charText) || detObj.get_ClientName().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    List.add(detObj);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return List.size();
    }

    @Override
    public Object getItem(int position) {
        return List.get(position);
    }

    @Override
    public long getItemId(int position) {
        // indexOf finds the first equal element, so equal duplicates share an id.
        return List.indexOf(getItem(position));
    }

    // inner class used to hold the widget in each row
    private class ViewHolder
    {
        TextView txtclientCode;
        TextView txtclientName;
        TextView txtopenDt;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflator = context.getLayoutInflater();
        // Stays null until a holder exists, so the catch can tell whether there is anything to
        // blank.
        ViewHolder viewHolder = null;
        try
        {

            if (convertView == null)
            {

                convertView = inflator.inflate(
                        R.layout.layout_clientopendt_row, null);

                viewHolder = new ViewHolder();

                viewHolder.txtclientCode = (TextView) convertView
                        .findViewById(R.id.lblclientCode);
                viewHolder.txtclientName = (TextView) convertView
                        .findViewById(R.id.lblclientName);
                viewHolder.txtopenDt = (TextView) convertView
                        .findViewById(R.id.lblopenDt);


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

            DelayPayGetSet cpy = (DelayPayGetSet) getItem(position);

            viewHolder.txtclientCode.setText(cpy.get_clientCode());
            viewHolder.txtclientName.setText(AndroidUtils.capitalize(cpy.get_ClientName()));
            // The third view, lblopenDt, shows get_Interest.
            viewHolder.txtopenDt.setText(cpy.get_Interest());


        } catch (Exception ex) {

            // Binding errors are logged; a row without a view is rethrown, and a recycled row is blanked.
            String ERRORMSG = ex.getMessage();
            Log.e("CustAdaDelayPay", "getView failed: " + ERRORMSG, ex);
            if (convertView == null || viewHolder == null) {
                throw new RuntimeException(ex);
            }
            // Blanking keeps a recycled view from showing the text of the row it last displayed.
            viewHolder.txtclientCode.setText("");
            viewHolder.txtclientName.setText("");
            viewHolder.txtopenDt.setText("");
        }

        return convertView;
    }

}
