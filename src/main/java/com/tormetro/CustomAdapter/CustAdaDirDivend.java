/*
 * Backs a searchable list of direct dividend cards, one per PoDirectDivGetSet entry, each showing
 * scrip code and name, quantity, rate, amount, two DP fields and a transaction date. The
 * constructor keeps the caller's list for display and copies it into arraylist. filter rebuilds
 * the displayed list from that copy, matching scrip code or scrip name without regard to case, and
 * then notifies the view. getView binds each row through a cached ViewHolder and converts the
 * stored date with Encryption.Date before showing it.
 */
package com.tormetro.CustomAdapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormetro.BranchMbos.R;
import com.tormetro.Common.Encryption;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustAdaDirDivend extends BaseAdapter {
    Activity context;
    List<PoDirectDivGetSet> NDSList;
    private int selectedIndex;
    private int selectedColor = Color.parseColor("#525050");
    private final int[] colors = new int[] {0xaa000000, 0xaa5f5f5f};
    /**
     * Full set of entries as of construction; each filter call searches this copy, so clearing the
     * query brings every entry back.
     */
    private ArrayList<PoDirectDivGetSet> arraylist;
    public  CustAdaDirDivend(Activity context, List<PoDirectDivGetSet> NDSList) {
        super();
        this.context = context;
        this.NDSList = NDSList;

        arraylist = new ArrayList<PoDirectDivGetSet>();
        arraylist.addAll(NDSList);
    }

    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        NDSList.clear();
        // An empty query restores the full copy in order. Otherwise an entry is kept if its scrip
        // code or scrip name contains the lowered query, so "inf" keeps a scrip named "Infra Ltd".
        if (charText.length() == 0) {
            NDSList.addAll(arraylist);
        }
        else
        {
            for (PoDirectDivGetSet wp : arraylist)
            {
                if ((wp.get_ScripCode().toLowerCase(Locale.getDefault()).contains(charText)) || (wp.get_ScripName().toLowerCase(Locale.getDefault()).contains(charText)))
                {
                    NDSList.add(wp);
                }
            }
        }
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
        // Index of the first equal element, which matches position unless an earlier element is
        // equal to it.
        return NDSList.indexOf(getItem(position));
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater inflater = context.getLayoutInflater();
        // Any exception while binding is caught and logged. The row is still returned; the date
        // line is cleared before the conversion, so a date that cannot be converted leaves it
        // empty rather than showing what a recycled view last showed.
        try {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_card_direct_divdend, null);
                holder = new ViewHolder();
                holder.txtscripCode = (TextView) convertView.findViewById(R.id.lblscripCode);
                holder.txtscripName = (TextView) convertView.findViewById(R.id.GCDetailCO);
                holder.txtDate = (TextView) convertView.findViewById(R.id.GCDetailCO2);
                holder.txtQty = (TextView) convertView.findViewById(R.id.lblQty);
                holder.txtMktRate = (TextView) convertView.findViewById(R.id.lblmktRate);
                holder.txtStockVal = (TextView) convertView.findViewById(R.id.lblstockVal);
                holder.txtsectorName = (TextView) convertView.findViewById(R.id.lblsecName);
               holder.txtsectorPer = (TextView) convertView.findViewById(R.id.secPer);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PoDirectDivGetSet PoDirectDivSet = (PoDirectDivGetSet) getItem(position);
            holder.txtscripCode.setText(PoDirectDivSet.get_ScripCode());
            holder.txtscripName.setText(PoDirectDivSet.get_ScripName());
            holder.txtQty.setText(PoDirectDivSet.get_Quantity());
            holder.txtMktRate.setText(PoDirectDivSet.get_Rate());
            holder.txtStockVal.setText(PoDirectDivSet.get_Amt());
            // The view held as the sector name shows the DP id, and the view held as the sector
            // percent shows the DP name.
            holder.txtsectorName.setText(PoDirectDivSet.get_DpID());
           holder.txtsectorPer.setText(PoDirectDivSet.get_DPName());
            // A new Encryption object is created for every row that is bound.
            Encryption encry = new Encryption();
            holder.txtDate.setText("");
            // trim removes padding around the converted date before the fixed label is put in
            // front of it.
            String tranDate = encry.Date(PoDirectDivSet.get_Date()).trim();
            holder.txtDate.setText("Tran Date : " + tranDate);
        }
        catch (Exception e)
        {
            Log.e("CustAdaDirDivend", "Could not bind row " + position, e);
        }
        return convertView;
    }
    private class ViewHolder {
        TextView txtscripCode, txtscripName;
        TextView txtQty;
        TextView txtMktRate;
        TextView txtStockVal;
        TextView txtsectorName;
        TextView txtDate;
        TextView txtsectorPer;
    }
}
