/*
 * Feeds a list widget with family-group client rows, one per element of the list passed in,
 * showing client code, terminal, branch and client name. The list is held by reference, not
 * copied, so changes the caller makes to it show after notifyDataSetChanged. getView builds or
 * recycles a row, colours it, then fills its four labels. setSelectedIndex marks one row with a
 * solid grey that replaces its stripe colour.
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
import com.tormetro.Common.ClmFamilyGroupGetSet;

import java.util.List;

public class CustAdapFamilyGroup extends BaseAdapter {

    Activity context;
    List<ClmFamilyGroupGetSet> DpLIst;
    private int selectedIndex;
    private int selectedColor = Color.parseColor("#525050");
    // Alternating row backgrounds
    private final int[] colors = {Color.argb(170, 0, 0, 0), Color.argb(170, 95, 95, 95)};

    public CustAdapFamilyGroup(Activity context, List<ClmFamilyGroupGetSet> NSDLDPList) {
        this.context = context;
        DpLIst = NSDLDPList;
        // -1 means no row is selected, since positions start at 0 and never match it.
        selectedIndex = -1;

    }

    public void setSelectedIndex(int ind) {
        selectedIndex = ind;
        // Redraws the visible rows, so the old selected row gets its stripe back and the new one
        // turns grey.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return DpLIst.size();
    }

    @Override
    public Object getItem(int position) {
        return DpLIst.get(position);
    }

    @Override
    public long getItemId(int position) {
        // indexOf compares with equals and returns the first match, so equal entries share the id
        // of the earliest one.
        return DpLIst.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        LayoutInflater inflater = context.getLayoutInflater();
        final ViewHolder holder;

        // Only a new row is inflated and searched for its labels; the holder saved as its tag
        // spares that lookup when the list hands back a used row.
        if (convertView == null) {
            row = inflater.inflate(R.layout.layout_clm_family_group, null);
            holder = new ViewHolder();
            holder.txtClientCode = (TextView) row.findViewById(R.id.lblClientCode);
            holder.txtTerminalCode = (TextView) row.findViewById(R.id.lblTerminal);
            holder.txtBranchcode = (TextView) row.findViewById(R.id.lblBranch);
            holder.txtClientName = (TextView) row.findViewById(R.id.lblClientName);

            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        if (selectedIndex != -1 && position == selectedIndex) {
            row.setBackgroundColor(selectedColor);
        } else {
            // Stripe choice: position 4 gives 4 % 2 = 0, the black colour, and position 5 gives 1,
            // the grey one.
            int colorPos = position % colors.length;
            row.setBackgroundColor(colors[colorPos]);
        }

        ClmFamilyGroupGetSet bcm = (ClmFamilyGroupGetSet) this.getItem(position);
        holder.txtClientCode.setText(bcm.get_ClientCode());
        holder.txtTerminalCode.setText(bcm.get_TerminalCode());
        holder.txtBranchcode.setText(bcm.get_BranchCode());
        holder.txtClientName.setText(bcm.get_CName());

        return row;
    }

    private class ViewHolder {
        TextView txtClientCode, txtTerminalCode, txtBranchcode, txtClientName;
    }

}
