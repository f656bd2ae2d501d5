/*
 * Adapts a list of client margin records to rows showing client code, client name and two margin
 * figures. The constructor's list is displayed and filtered in place, and a construction-time copy
 * supplies the rows that filter draws from. setSelectedIndex highlights one position, and the
 * other positions alternate between two translucent shades. Rows are reused through a ViewHolder
 * stored as the view's tag.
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

public class CustAdaStockLimit extends BaseAdapter {

    Activity context;
    List<StockLimitGetSet> NSDLHldList;

    private int selectedIndex;
    private int selectedColor = Color.parseColor("#525050");
    /**
     * Position modulo 2 picks the shade, so position 0 gets the first and position 1 the second.
     */
    private final int[] colors = new int[] { 0xAA000000, 0xAA2C2C2C };

    private ArrayList<StockLimitGetSet> arraylist;

    public CustAdaStockLimit(Activity context, List<StockLimitGetSet> NDSList)
    {
        super();
        this.context = context;
        this.NSDLHldList = NDSList;
        selectedIndex = -1;
        arraylist = new ArrayList<StockLimitGetSet>();
        // Full set kept aside so filter can rebuild the list from it; later changes to NSDLHldList
        // are not copied here.
        arraylist.addAll(NSDLHldList);
    }

    public void setSelectedIndex(int ind)
    {
        try {
            // Passing -1 clears the highlight, since getView treats -1 as no selection.
            selectedIndex = ind;
            notifyDataSetChanged();
        }
        catch (Exception ex)
        {
            ex.getMessage();
        }
    }

    @Override
    public int getCount() {
        return NSDLHldList.size();
    }

    @Override
    public Object getItem(int position) {
        return NSDLHldList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // indexOf returns the first equal record, so equal duplicates share an id.
        return NSDLHldList.indexOf(getItem(position));
    }

    /**
     * getView looks up and fills only txtfoCode, txtfoName, txtprevSpan, txtspanMargin and
     * txtspanDiff; the other fields are never assigned and stay null.
     */
    private class ViewHolder {
        TextView txtfoCode;
        TextView txtfoName;
        TextView txtprevSpan;
        TextView txtspanMargin;
        TextView txtspanDiff;
        TextView txttotalMargin;
        TextView txtexchange;
        TextView txtmvmMargin;
        TextView txtmvmDiff;
        TextView txtnetDiff;
        TextView txtprevtotal;
        TextView txtprevDiff;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        LayoutInflater inflator = context.getLayoutInflater();
        if (view == null) {
            view = inflator.inflate(R.layout.layout_spanmargin_breakup, null);
            // Do some initialization
            holder = new ViewHolder();
            holder.txtfoCode = (TextView) view.findViewById(R.id.txtfando);
            holder.txtfoName = (TextView) view.findViewById(R.id.txtfoName);
            holder.txtprevSpan = (TextView) view.findViewById(R.id.txtprevSpan);
            holder.txtspanMargin=(TextView) view.findViewById(R.id.txtspanMargin);
            holder.txtspanDiff = (TextView) view.findViewById(R.id.txtspanDiff);
            // Hidden once, when the row is first inflated; the view keeps that state when
            // recycled, and the label is never given text.
            holder.txtspanDiff.setVisibility(View.GONE);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Colour is reapplied on every bind so that a recycled view drops the shade of its earlier
        // position.
        if (selectedIndex != -1 && position == selectedIndex) {
            view.setBackgroundColor(selectedColor);
        } else {
            view.setBackgroundColor(colors[position % colors.length]);
        }
        StockLimitGetSet cat = (StockLimitGetSet) getItem(position);
        holder.txtfoCode.setText(cat.get_ClientCode());
        holder.txtfoName.setText(cat.get_ClientName());
        holder.txtprevSpan.setText(cat.get_RelMargin());
        holder.txtspanMargin.setText(cat.get_NetRelMargin());
        return view;
    }
    public void filter(String charText)
    {
        // charText must not be null; it is lower-cased with the default locale, and an empty
        // string restores every row.
        charText = charText.toLowerCase(Locale.getDefault());

        // Empties the list the caller passed in, because it is the same object this adapter
        // displays.
        NSDLHldList.clear();

        if(charText.length()==0)
        {
            NSDLHldList.addAll(arraylist);
        }
        else
        {
            for(StockLimitGetSet co:arraylist)
            {
                // Keeps a record when the text appears in its client code or client name; for
                // example "00" keeps every code containing "00".
                if(co.get_ClientCode().toLowerCase(Locale.getDefault()).contains(charText) || co.get_ClientName().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    NSDLHldList.add(co);
                }
            }
        }
        notifyDataSetChanged();
    }
}
