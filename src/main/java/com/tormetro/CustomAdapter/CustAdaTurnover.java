/*
 * Renders five-column rows whose formatting depends on the shared Constants.ToolbarName, read each
 * time a row is bound. The first column is shown as given, and the numeric columns are parsed as
 * doubles and printed with two decimals. In the three span screens the fifth column is left
 * unformatted and hidden. The list from the constructor is shown directly, with no copy or filter,
 * and setSelectedIndex highlights one position while the others alternate between two translucent
 * shades.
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
import com.tormetro.Common.Constants;
import com.tormetro.Common.TurnGetSet;

import java.text.DecimalFormat;
import java.util.List;

public class CustAdaTurnover extends BaseAdapter{

    Activity context;
    List<TurnGetSet> NDSList;

    private int selectedIndex;

    private int selectedColor = Color.parseColor("#525050");
    private final int[] colors = new int[] { 0xAA000000, 0xAA5F5F5F };

    public void setSelectedIndex(int ind)
    {
        selectedIndex = ind;
        // The redraw paints the new highlight.
        notifyDataSetChanged();
    }

    public CustAdaTurnover(Activity context, List<TurnGetSet>TurnoList)
    {
        super();
        this.context = context;
        this.NDSList = TurnoList;
        // -1 means no row is highlighted.
        selectedIndex=-1;
    }

    @Override
    public int getCount() {
        return NDSList.size();
    }

    @Override
    public Object getItem(int position) {
        return  NDSList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // indexOf returns the first equal item, so duplicates share an id.
        return  NDSList.indexOf(getItem(position));
    }

    private class ViewHolder
    {
        TextView txt1;
        TextView txt2;
        TextView txt3;
        TextView txt4;
        TextView txt5;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        LayoutInflater inflator = context.getLayoutInflater();
        if(view==null)
        {
            view=inflator.inflate(R.layout.layout_turnover_row,null);
            holder = new ViewHolder();
            holder.txt1=(TextView)view.findViewById(R.id.lbl1);
            holder.txt2=(TextView)view.findViewById(R.id.lbl2);
            holder.txt3=(TextView)view.findViewById(R.id.lbl3);
            holder.txt4=(TextView)view.findViewById(R.id.lbl4);
            holder.txt5=(TextView)view.findViewById(R.id.lbl5);
            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)view.getTag();
        }
        if (selectedIndex != -1 && pos == selectedIndex) {
            view.setBackgroundColor(selectedColor);
        }
        else {
            view.setBackgroundColor(colors[pos % colors.length]);
        }
        TurnGetSet cat=(TurnGetSet) getItem(pos);
        // The pattern 0.00 forces exactly two decimals, so "1234.5" prints as "1234.50" and "7" as
        // "7.00".
        DecimalFormat format = new DecimalFormat("0.00");

        // ToolbarName is static state set outside this class and is read on each bind, so rows
        // follow whatever screen name it holds when they are drawn. It must not be null, and trim
        // drops surrounding spaces before the match.
        switch (Constants.ToolbarName.trim())
        {
            case "Turnover":
                holder.txt1.setText(cat.get_node1());
                // Double.parseDouble throws NumberFormatException for non-numeric text, and
                // nothing in getView catches it.
                holder.txt2.setText(format.format(Double.parseDouble(cat.get_node2())));
                holder.txt3.setText(format.format(Double.parseDouble(cat.get_node3())));
                holder.txt4.setText(format.format(Double.parseDouble(cat.get_node4())));
                holder.txt5.setText((format.format(Double.parseDouble(cat.get_node5()))));
                break;
            // The three span screens share one branch, which shows node5 unformatted and then
            // hides its label.
            case "Scrip Wise Span":
            case "Branch Wise Span":
            case "Client Wise Span":
                holder.txt1.setText(cat.get_node1());
                holder.txt2.setText(format.format(Double.parseDouble(cat.get_node2())));
                holder.txt3.setText(format.format(Double.parseDouble(cat.get_node3())));
                holder.txt4.setText(format.format(Double.parseDouble(cat.get_node4())));
                holder.txt5.setText(cat.get_node5());
                holder.txt5.setVisibility(View.GONE);
                break;
            // Any other name, including one not listed, formats all four numeric columns exactly
            // as the Turnover case does.
            default:
                holder.txt1.setText(cat.get_node1());
                holder.txt2.setText(format.format(Double.parseDouble(cat.get_node2())));
                holder.txt3.setText(format.format(Double.parseDouble(cat.get_node3())));
                holder.txt4.setText(format.format(Double.parseDouble(cat.get_node4())));
                holder.txt5.setText(format.format(Double.parseDouble(cat.get_node5())));
                break;
        }
        return view;
    }
}
