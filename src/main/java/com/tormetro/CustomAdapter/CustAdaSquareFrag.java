/*
 * Lists SquareGetSetFrag rows in layout_square_row, showing client code, scrip code, net quantity
 * and net value, plus labelled lines for client name and scrip name. The constructor keeps the
 * caller's list as the live data read by getCount, getItem and getView, and copies it once into
 * arraylist. filter rebuilds the live list from that copy and calls notifyDataSetChanged. There is
 * no selection highlight.
 */
package com.tormetro.CustomAdapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormetro.BranchMbos.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustAdaSquareFrag extends BaseAdapter {
    Activity context;
    List<SquareGetSetFrag> FutureList;

    /**
     * Copy made at construction that filter always searches; later additions to the caller's list
     * are not included.
     */
    private ArrayList<SquareGetSetFrag> arraylist;

    //constructor
    public CustAdaSquareFrag(Activity context, List<SquareGetSetFrag> FutureList2) {
        this.context = context;
        this.FutureList = FutureList2;
        this.arraylist = new ArrayList<SquareGetSetFrag>();
        this.arraylist.addAll(FutureList2);
    }
    public void filter(String charText) {
        // A row is kept when any of client code, client name, scrip code or scrip name contains
        // the lowercased query; e.g. "12" keeps a row with client code "C123" even if no other
        // field matches. A null query throws here.
        charText = charText.toLowerCase(Locale.getDefault());
        // The caller's own list is cleared and refilled, so its owner sees the filtered rows.
        FutureList.clear();
        // An empty query restores every snapshot row.
        if (charText.length() == 0) {
            FutureList.addAll(arraylist);

        } else {
            for (SquareGetSetFrag wp : arraylist) {
                if (wp.get_clientCode().toLowerCase(Locale.getDefault()).contains(charText) || wp.get_clientName().toLowerCase(Locale.getDefault()).contains(charText) || wp.get_scripCode().toLowerCase(Locale.getDefault()).contains(charText) || wp.get_scripName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    FutureList.add(wp);
                }
            }
        }
        notifyDataSetChanged();

    }
    @Override
    public int getCount() {
        return FutureList.size();
    }

    @Override
    public Object getItem(int position) {
        return FutureList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the first index of an equal item, so it equals position unless an earlier
        // element is equal.
        return FutureList.indexOf(getItem(position));
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();

        ViewHolder viewHolder;
        // Inflate a row and cache its six TextViews in a ViewHolder tag only when nothing is
        // recycled.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_square_row, null);
            viewHolder = new ViewHolder();
            viewHolder.txt1 = (TextView) convertView.findViewById(R.id.lbl1);
            viewHolder.txt2 = (TextView) convertView.findViewById(R.id.lbl2);
            viewHolder.txt3 = (TextView) convertView.findViewById(R.id.lbl3);
            viewHolder.txt4 = (TextView) convertView.findViewById(R.id.lbl4);
            viewHolder.detail = (TextView) convertView.findViewById(R.id.lblClientName);
            viewHolder.detail2 = (TextView) convertView.findViewById(R.id.lblScripName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // There is no catch in getView, so a binding error reaches the code that asked for the
        // row.
        SquareGetSetFrag ds = (SquareGetSetFrag) getItem(position);
            viewHolder.txt1.setText(ds.get_clientCode());
            viewHolder.txt2.setText(ds.get_scripCode());
            viewHolder.txt3.setText(ds.get_netQty());
            viewHolder.txt4.setText(ds.get_netVal());
            // Both names are shown after fixed labels, beneath the four columns above.
            viewHolder.detail.setText("Client Name : " + ds.get_clientName());
            viewHolder.detail2.setText("Scrip Name  : " + ds.get_scripName());
        return convertView;
    }

    //ViewHolder TextView
    private class ViewHolder {
        TextView txt1,txt2,txt3,txt4,detail,detail2;
    }
}
