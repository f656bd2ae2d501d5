/*
 * Adapts ExchGetset entries into ld_exch_row rows whose single TextView shows the exchange and
 * book type together. The caller's list is held by reference and read directly by getCount and
 * getItem, so edits to it appear after notifyDataSetChanged. BaseAdapter's default getDropDownView
 * calls getView, so drop-down rows use the same text.
 */
package com.tormetro.CustomAdapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormetro.BranchMbos.R;

import java.util.List;

public class CustAdaSpnExchBook extends BaseAdapter {
    Activity context;
    List<ExchGetset> ExchList;


    //constructor
    public CustAdaSpnExchBook(Activity context, List<ExchGetset> ExchList2) {
        this.context = context;
        this.ExchList = ExchList2;
    }
    @Override
    public int getCount() {
        return ExchList.size();
    }

    @Override
    public Object getItem(int position) {
        return ExchList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the first index of an equal item, so it equals position unless an earlier
        // element is equal.
        return ExchList.indexOf(getItem(position));
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        try {
            ViewHolder viewHolder;
            // Inflate and cache the TextView only when no recycled view is offered.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.ld_exch_row, null);
                viewHolder = new ViewHolder();
                viewHolder.txtspinner = (TextView) convertView.findViewById(R.id.cmbExch);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ExchGetset ds = (ExchGetset) getItem(position);
            // Exchange and book type are joined by two spaces, so "X" and "Y" show as "X  Y"; a
            // null from either getter appears as the text "null".
            viewHolder.txtspinner.setText(ds.get_Exch() + "  " + ds.get_Booktype());
        } catch (Exception ex){Log.e("CustAdaSpnExchBook", "getView failed at position " + position, ex);}
        // Failures are logged with the position under the class-name tag, and the view is returned
        // as far as it got.
        return convertView;
    }

    //ViewHolder TextView
    private class ViewHolder {
        TextView txtspinner;
    }
}
