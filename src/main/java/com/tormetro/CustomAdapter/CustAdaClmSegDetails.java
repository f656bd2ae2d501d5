/*
 * Feeds a list view with segment detail cards, one per item of the caller's list, showing
 * exchange, segment, activation status, activation reason, agreement date and closure date.
 * getView inflates a card only when no recycled view is offered and otherwise reuses the view
 * holder kept in that view's tag. It then copies the item's fields into the cached text views.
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

import java.util.List;

public class CustAdaClmSegDetails extends BaseAdapter {

    Activity context;
    /**
     * The caller's list itself, read live, so changes to it show on the next redraw of the list.
     */
    List<SegmentGetset> SegList;
    private int selectedIndex;
    private int selectedColor = Color.parseColor("#525050");
    private final int[] colors = new int[] {  0xAA000000, 0xAA5F5F5F};
    public CustAdaClmSegDetails(Activity context, List<SegmentGetset> SegList) {
        super();
        this.context = context;
        this.SegList = SegList;
    }

    @Override
    public int getCount() {
        return SegList.size();
    }

    @Override
    public Object getItem(int position) {
        return SegList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Index of the first item equal to the one at position, so equal items share an id.
        return SegList.indexOf(getItem(position));
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        ViewHolder viewHolder;
        // Views are looked up once per inflated card and cached in its tag for reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.card_segment_details, null);
            viewHolder = new ViewHolder();
            viewHolder.txtexch = (TextView) convertView.findViewById(R.id.lblexch);
            viewHolder.txtsegment = (TextView) convertView.findViewById(R.id.lblsegment);
            viewHolder.txtactivation = (TextView) convertView.findViewById(R.id.lblActivation);
            viewHolder.txtreaforAct = (TextView) convertView.findViewById(R.id.GCDetailCO);
            viewHolder.txtagreeDate = (TextView) convertView.findViewById(R.id.lblactDate);
            viewHolder.txtcloseDate = (TextView) convertView.findViewById(R.id.lblclosureDate);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SegmentGetset object = (SegmentGetset) getItem(position);
        viewHolder.txtexch.setText(object.get_Exch());
        viewHolder.txtsegment.setText(object.get_Segment());
        viewHolder.txtactivation.setText(object.get_Activation());
        // Only the reason carries a label; the other fields are shown exactly as the item returns
        // them.
        viewHolder.txtreaforAct.setText("Act/De-Act Reason : " + object.get_resnForAct());
        viewHolder.txtagreeDate.setText(object.get_agreementDate());
        viewHolder.txtcloseDate.setText( object.get_closureDate());
        return convertView;
    }

    private class ViewHolder {
        TextView txtexch;
        TextView txtsegment;
        TextView txtactivation;
        TextView txtreaforAct;
        TextView txtagreeDate;
        TextView txtcloseDate;
    }
}
