/*
 * Binds a list of ExchGetset items to rows inflated from ld_exch_row, and each row shows the
 * item's region name in one TextView. The constructor keeps the caller's list by reference, so
 * changes made to that list appear after notifyDataSetChanged. getView reuses a recycled row when
 * one is passed in, and it keeps that row's TextView in a ViewHolder tag so findViewById runs once
 * per inflated row.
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

public class CustAdaRegion extends BaseAdapter{

    Activity context;
    List<ExchGetset> ExchList;

    public CustAdaRegion(Activity context,
                         List<ExchGetset> list)

    {
        super();

        this.context = context;
        ExchList = list;
    }

    private class ViewHolder {
        TextView txtspinner;
    }

    @Override
    public int getCount() {
        return ExchList.size();
    }

    @Override
    public Object getItem(int i) {

        return ExchList.get(i);
    }

    @Override
    public long getItemId(int i) {

        // indexOf returns the position of the first equal element, so if the list holds equal
        // items the id can be smaller than i.
        return ExchList.indexOf(getItem(i));
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        View rowView = view;
        // reuse views
        LayoutInflater inflater = context.getLayoutInflater();
        // Any exception during binding is caught and ignored, and whatever rowView holds at that
        // point is returned.
        try {
            if (rowView == null) {
                rowView = inflater.inflate(R.layout.ld_exch_row, null);
                // configure view holder
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.txtspinner = (TextView) rowView.findViewById(R.id.cmbExch);
                rowView.setTag(viewHolder);
            }

            // fill data
            ViewHolder holder = (ViewHolder) rowView.getTag();
            ExchGetset datas = (ExchGetset) getItem(i);

            holder.txtspinner.setText(datas.get_regName());

        } catch (Exception e) {
            e.getMessage();
        }
        return rowView;
    }
}
