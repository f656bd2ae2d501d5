/*
 * Supplies financial-year entries to a spinner-style view, putting each entry's year text into the
 * single TextView of the ld_exch_row layout. Row views are reused through a ViewHolder tag.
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

public class CustAdaFinYears extends BaseAdapter
{
    Activity context;
    List<CommFinYearGetSet> ExchList;

    public CustAdaFinYears(Activity context, List<CommFinYearGetSet> ExchList)
    {
        this.context = context;
        this.ExchList = ExchList;
    }

    public int getCount()
    {
        return ExchList.size();
    }

    public Object getItem(int position)
    {
        return ExchList.get(position);
    }

    public long getItemId(int position)
    {
        // indexOf returns the first equal element, so duplicate entries share the earlier position
        // as their id.
        return ExchList.indexOf(getItem(position));
    }

    private class ViewHolder
    {
        TextView txtspinner;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = context.getLayoutInflater();
        // Errors while binding are swallowed and the view is returned as it stands, so a failed
        // row can keep an earlier item's text.
        try
        {
            ViewHolder holder = null;
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.ld_exch_row, null);
                holder = new ViewHolder();
                holder.txtspinner = (TextView) convertView.findViewById(R.id.cmbExch);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            CommFinYearGetSet dsh = (CommFinYearGetSet) getItem(position);
            holder.txtspinner.setText(dsh.get_finyears());
        }
        catch (Exception ex)
        {
            ex.getMessage();
        }
        return convertView;
    }

}
