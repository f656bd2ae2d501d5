/*
 * Shows DP account rows from a DpGetset list, with no filtering: code, id, default, POA, firm
 * beneficiary and restrict-outgoing values. setSelectedIndex marks one position and redraws the
 * list. getView paints the marked row with selectedColor and every other row with one of two
 * colors chosen by the parity of its position, reusing row views through a tagged ViewHolder.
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

import java.util.List;

public class CustAdaDpDetails extends BaseAdapter {
    Activity context;
    List<DpGetset> DpLIst;
    /**
     * -1 means no row is selected; the constructor starts it at -1 and setSelectedIndex changes
     * it.
     */
    private int selectedIndex;
    private int selectedColor = Color.parseColor("#525050");
    private final int[] colors = new int[] {0xaa000000, 0xaa5f5f5f};
    public  CustAdaDpDetails(Activity context,  List<DpGetset> DPList) {
        super();
        this.context = context;
        this.DpLIst = DPList;
        this.selectedIndex = -1;
    }
    public void setSelectedIndex(int ind) {
        selectedIndex = ind;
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
        return DpLIst.indexOf(getItem(position));
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater inflater = context.getLayoutInflater();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_dpdetail_row, null);
            holder = new ViewHolder();
            holder.txtDpcode =  convertView.findViewById(R.id.lblDpCode);
            holder.txtDpId = (TextView)convertView.findViewById(R.id.lblDpId);
            holder.txtDefault = (TextView)convertView.findViewById(R.id.lblDefault);
            holder.txtPoa = (TextView)convertView.findViewById(R.id.lblPoa);
            holder.txtfirmBenf = (TextView)convertView.findViewById(R.id.lblfirmbenf);
            holder.txtrestOutGng = (TextView)convertView.findViewById(R.id.lblrestoutgng);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The background is set on every bind, in both branches, because a recycled view still
        // carries the color of the row it last showed. With no selection, position 3 gives 3 % 2 =
        // 1 and takes the second color.
        if (selectedIndex != -1 && position == selectedIndex) {
            convertView.setBackgroundColor(selectedColor);
        }else {
            int colorPos = position % colors.length;
            convertView.setBackgroundColor(colors[colorPos]);

        }
        DpGetset DpGetset = (DpGetset) getItem(position);
        holder.txtDpcode.setText(DpGetset.get_DpCode());
        holder.txtDpId.setText(DpGetset.get_DpId());
        holder.txtDefault.setText(DpGetset.get_Default());
        holder.txtPoa.setText(DpGetset.get_Poa());
        // These two values get a fixed label in front; the other four are shown as they are.
        holder.txtrestOutGng.setText("Restrict out going : " + DpGetset.get_RestrictoutGng());
        holder.txtfirmBenf.setText("Firm Benificiary : " + DpGetset.get_FirmBenf());
        return convertView;
    }
       private class ViewHolder {
        TextView txtDpcode, txtDpId;
        TextView txtDefault;
        TextView txtPoa;
        TextView txtfirmBenf;
        TextView txtrestOutGng;
    }
}
