/*
 * Feeds a list view with client inward rows, each showing client code, name, inward date, status
 * and number of days. The adapter shows the caller's list directly, and filter rebuilds that list
 * from a copy taken in the constructor. getView reuses rows through a view holder and colours each
 * row by position. The index set through setSelectedIndex is drawn in a highlight colour instead.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustAdaClientInward extends BaseAdapter {
    Activity context;
    /**
     * This is the caller's list itself, not a copy, so filter clears and refills the list the
     * caller holds too.
     */
    List<CCMInwardGetSet> UltDelList = null;
    private int selectedIndex;
    private int selectedColor = Color.parseColor("#525050");
    /**
     * Translucent row backgrounds, chosen by position modulo the array length.
     */
    private final int[] colors = new int[] {  0xAA000000, 0xAA2C2C2C};
    private ArrayList<CCMInwardGetSet> arraylist;
    String testListner = "yes";
    int i=0;

    public CustAdaClientInward(Activity context, List<CCMInwardGetSet> NDSList) {
        super();
        this.context = context;
        this.UltDelList = NDSList;
        selectedIndex  = -1;
        // Snapshot of the items at construction, the only source filter rebuilds from, so items
        // added to the shown list later do not survive a filter call.
        this.arraylist = new ArrayList<CCMInwardGetSet>();
        this.arraylist.addAll(UltDelList);
    }
    /**
     * Stores the highlighted position and redraws at once; -1, the initial value, highlights no
     * row.
     */
    public void setSelectedIndex(int position) {
        selectedIndex = position;
        notifyDataSetChanged();
        testListner = "no";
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
        // Returns the index of the first item equal to the one at position, so equal items share
        // an id.
        return UltDelList.indexOf(getItem(position));
    }
    private class ViewHolder {
        TextView txtScripCode;
        TextView txtShortScript;
        TextView txtToDel;
        TextView txtToRec;
        TextView txtBenStock;
        TextView txtSettlement;
    }
    @SuppressLint("DefaultLocale")
    public void filter(String charText) {
        // The text and each item's fields are lower-cased with the same default locale, so
        // matching ignores case.
        charText = charText.toLowerCase(Locale.getDefault());
        UltDelList.clear();
        // Empty text restores every snapshot item; otherwise an item stays if its client code or
        // name contains the text, e.g. "ab" keeps code "XAB01".
        if (charText.length() == 0) {
            UltDelList.addAll(arraylist);
        }
        else
        {
            for (CCMInwardGetSet wp : arraylist)
            {
                if (wp.get_clientCode().toLowerCase(Locale.getDefault()).contains(charText) || wp.get_clientName().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    UltDelList.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        ViewHolder viewHolder;
        // Only a newly inflated row looks up its views and caches them in its tag; a recycled row
        // reads the holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_clientinward_row, null);
            viewHolder = new ViewHolder();
            viewHolder.txtScripCode = convertView.findViewById(R.id.lblScrCd);
            viewHolder.txtToDel = convertView.findViewById(R.id.lblToDel);            
            viewHolder.txtToRec = convertView.findViewById(R.id.lblToRec);
            viewHolder.txtBenStock = convertView.findViewById(R.id.lblBenStk);
            viewHolder.txtShortScript = convertView.findViewById(R.id.Detail);
            viewHolder.txtSettlement = convertView.findViewById(R.id.settlement);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The selected row takes the highlight colour; any other row alternates, e.g. position 3
        // uses colors[3 % 2], the second shade.
        if (selectedIndex != -1 && position == selectedIndex) {
            convertView.setBackgroundColor(selectedColor);
        }
        else
        {
            int colorPos = position % colors.length;
            convertView.setBackgroundColor(colors[colorPos]);
        }
        CCMInwardGetSet object = (CCMInwardGetSet) getItem(position);
        viewHolder.txtScripCode.setText(object.get_clientCode());
        viewHolder.txtToDel.setText(object.get_inwardDate());
        viewHolder.txtToRec.setText(object.get_status());
        viewHolder.txtBenStock.setText(object.get_noOfDays());
        viewHolder.txtShortScript.setText(object.get_clientName());
        // The shared row layout's settlement field is always hidden for inward rows.
        viewHolder.txtSettlement.setVisibility(View.GONE);
        return convertView;
    }
}
