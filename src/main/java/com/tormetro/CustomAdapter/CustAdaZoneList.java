/*
 * Binds zone entries to one-label rows, each showing the entry's code and name joined by a dash.
 * The list from the constructor is shown as it is, and rows are reused through a tag-held
 * ViewHolder. Exceptions during binding are caught, and the view is returned regardless.
 */
package com.tormetro.CustomAdapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormetro.BranchMbos.R;

import java.util.List;

public class CustAdaZoneList extends BaseAdapter {

    Activity context;
    List<ExchGetset> ExchList;

    public CustAdaZoneList(Activity context, List<ExchGetset> ExchList) {
        super();
        this.context = context;
        this.ExchList = ExchList;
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
        // indexOf returns the first equal entry, so duplicates share an id.
        return ExchList.indexOf(getItem(position));
    }

    private class ViewHolder {
        TextView txtspinner;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {

        ViewHolder holder = null;
        LayoutInflater inflator = context.getLayoutInflater();
        try {
            // Looks up the label once per inflated view; recycled views get it back from the tag.
            if (view == null) {
                view = inflator.inflate(R.layout.ld_exch_row, null);
                // Do some initialization
                holder = new ViewHolder();
                holder.txtspinner = (TextView) view.findViewById(R.id.cmbExch);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            ExchGetset cat = (ExchGetset) getItem(pos);
            // For code "N1" and name "North" the label reads "N1 - North"; a null part prints as
            // "null" through string concatenation.
            holder.txtspinner.setText(cat.get_zoneCode() + " - " + cat.get_zoneName());

        } catch (Exception ex) {
            ex.getMessage();
        }
        return view;
    }
}
