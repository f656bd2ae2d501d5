/*
 * Supplies a list of FinyrGetset entries to an AdapterView, each row a spinner_view layout whose
 * single TextView shows the entry's get_finYrs text. The caller's list is kept by reference and
 * read directly by getCount and getItem, so edits to it show once notifyDataSetChanged is called.
 */
package com.tormetro.CustomAdapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormetro.BranchMbos.R;
import com.tormetro.Common.FinyrGetset;

import java.util.List;

public class CustAdaSpFinyr extends BaseAdapter {
    Activity context;
    List<FinyrGetset> finList;


    //constructor
    public CustAdaSpFinyr(Activity context, List<FinyrGetset> finList2) {
        this.context = context;
        this.finList = finList2;
    }
    @Override
    public int getCount() {
        return finList.size();
    }

    @Override
    public Object getItem(int i) {
        return finList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the first index holding an equal item, so it equals i unless an earlier
        // element is equal.
        return finList.indexOf(getItem(i));
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = context.getLayoutInflater();
        try {
            ViewHolder viewHolder;
            // Inflate and cache the TextView only when no recycled view is offered; otherwise
            // reuse the holder stored in its tag.
            if (view == null) {
                view = inflater.inflate(R.layout.spinner_view, null);
                viewHolder = new ViewHolder();
                viewHolder.txtspinner = (TextView) view.findViewById(R.id.txtspinner);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            FinyrGetset finlist = (FinyrGetset) getItem(i);
            viewHolder.txtspinner.setText(finlist.get_finYrs());
        } catch (Exception ex) {
            // Exceptions from inflating or binding stop here; the view is returned as far as it
            // got, which is null if inflation itself failed.
            ex.getMessage();
        }
        return view;
    }

    //ViewHolder TextView
    private class ViewHolder {
        TextView txtspinner;
    }
}
