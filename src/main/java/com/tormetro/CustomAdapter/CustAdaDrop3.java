/*
 * Shows turnover-style rows from TurnGetSet entries in up to five text views, and the global
 * Constants.ToolbarName chooses how each row is laid out. The MTM and POS screens, and any
 * unlisted screen, show the first three nodes and hide the fourth and fifth views. The Prev. Span
 * screens also show the fourth view and format the second node to two decimals. Row backgrounds
 * mark the index given to setSelectedIndex and alternate between two colors for the other rows.
 */
package com.tormetro.CustomAdapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormetro.BranchMbos.R;
import com.tormetro.Common.Constants;
import com.tormetro.Common.TurnGetSet;

import java.text.DecimalFormat;
import java.util.List;

public class CustAdaDrop3 extends BaseAdapter {
    Activity context;
    List<TurnGetSet> NDSList;
    private int selectedIndex;
    private int selectedColor = Color.parseColor("#525050");
    private final int[] colors = new int[] {0xaa000000, 0xaa5f5f5f};
    /**
     * Always two decimal places: 1234.5 becomes "1234.50" and 2.456 becomes "2.46".
     */
    DecimalFormat df = new DecimalFormat("0.00");

    public  CustAdaDrop3(Activity context, List<TurnGetSet> NDSList) {
        super();
        this.context = context;
        this.NDSList = NDSList;
        this.selectedIndex = -1;

    }
    public void setSelectedIndex(int ind) {
        selectedIndex = ind;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return NDSList.size();
    }
    @Override
    public Object getItem(int position) {
        return NDSList.get(position);
    }
    @Override
    public long getItemId(int position) {
        return NDSList.indexOf(getItem(position));
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater inflater = context.getLayoutInflater();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_turnover_row, null);
            holder = new ViewHolder();
            holder.txt1 = convertView.findViewById(R.id.lbl1);
            holder.txt2 =  convertView.findViewById(R.id.lbl2);
            holder.txt3 = convertView.findViewById(R.id.lbl3);
            holder.txt4 =  convertView.findViewById(R.id.lbl4);
            holder.txt5 = convertView.findViewById(R.id.lbl5);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The background is reset on every bind because row views are recycled. With no selection,
        // position 4 gives 4 % 2 = 0 and takes the first color.
        if (selectedIndex != -1 && position == selectedIndex) {
            convertView.setBackgroundColor(selectedColor);
        }else {
            int colorPos = position % colors.length;
            convertView.setBackgroundColor(colors[colorPos]);
        }
        TurnGetSet drop3 = (TurnGetSet) getItem(position);
        // ToolbarName is read at bind time, so a change takes effect on the next redraw; trim lets
        // "Branch MTM " match its case.
        switch (Constants.ToolbarName.trim()){
            case "Client Wise MTM":
            case "Client Wise MTM Options":
                case "Scrip Wise MTM":
                case "Branch MTM":
                case "Client Wise POS":
                case "Scrip Wise POS":
                // Exceptions in this group are caught and ignored, so if a node is null, the views
                // set before it keep their new text and the rest keep their old values.
                try{
                    holder.txt1.setText(drop3.get_node1().trim());
                    holder.txt2.setText(drop3.get_node2().trim());
                    holder.txt3.setText(drop3.get_node3().trim());
                    holder.txt4.setText(drop3.get_node4().trim());
                    holder.txt2.setGravity(Gravity.START|Gravity.LEFT);
                    // Visibility is set in every branch because a recycled row may still have the
                    // fourth view shown from a Prev. Span bind.
                    holder.txt4.setVisibility(View.GONE);
                    holder.txt5.setVisibility(View.GONE);
                }catch (Exception e){
                    e.getMessage();
                }
                break;
            case "Client Wise Prev. Span":
            case "Scrip Wise Prev. Span":
            case "Branch Wise Prev. Span":
                holder.txt1.setText(drop3.get_node1().trim());
                // The second node must be numeric text here; this branch has no try, so a value
                // that fails to parse throws out of getView.
                holder.txt2.setText(df.format(Double.parseDouble(drop3.get_node2().trim())));
                holder.txt3.setText(drop3.get_node3().trim());
                holder.txt4.setText(drop3.get_node4().trim());
                holder.txt4.setVisibility(View.VISIBLE);
                holder.txt5.setVisibility(View.GONE);
                break;
            default:
                holder.txt1.setText(drop3.get_node1().trim());
                holder.txt2.setText(drop3.get_node2().trim());
                holder.txt3.setText(drop3.get_node3().trim());
                holder.txt4.setText(drop3.get_node4().trim());
                holder.txt4.setVisibility(View.GONE);
                holder.txt5.setVisibility(View.GONE);
                break;
        }

        return convertView;
    }
       private class ViewHolder {
        TextView txt1, txt2,txt3,txt4,txt5;
    }
}
