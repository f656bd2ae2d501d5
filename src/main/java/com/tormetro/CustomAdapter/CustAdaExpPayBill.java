/*
 * Backs a searchable list of bill rows built from FinNNBillGetSet entries, with two display modes
 * chosen on each bind from the global Constants.LongPressData. In FU mode a row shows scrip code
 * and name, expiry date, the ot value and the price colored by the ot suffix, and the drCr
 * quantity, rate and amount. In the other mode the ot, price and expiry views are hidden, and only
 * code, name and the three drCr values show. filter rebuilds the caller's list from a snapshot
 * taken at construction, and setSelectedIndex highlights one row.
 */
package com.tormetro.CustomAdapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormetro.BranchMbos.R;
import com.tormetro.Common.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustAdaExpPayBill extends BaseAdapter {
     Activity context;
    List<FinNNBillGetSet> NDSList;
    private int selectedIndex;
    private int selectedColor = Color.parseColor("#525050");
    private final int[] colors = new int[] {0xaa000000, 0xaa2c2c2c};
    String[] temp;
    /**
     * Copy of all entries, made once by the constructor. filter reads only this copy, while the
     * caller's list is cleared and refilled in place.
     */
    private ArrayList<FinNNBillGetSet> arraylist;
    public  CustAdaExpPayBill(Activity context, List<FinNNBillGetSet> NDSList) {
        super();
        this.context = context;
        this.NDSList = NDSList;
        this.selectedIndex = -1;
        arraylist = new ArrayList<FinNNBillGetSet>();
        arraylist.addAll(NDSList);
    }
    public void setSelectedIndex(int ind) {
        selectedIndex = ind;
        notifyDataSetChanged();
    }

    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        NDSList.clear();
        // An empty query restores all entries. Otherwise an entry stays if its scrip code or scrip
        // name contains the lowered query, regardless of case.
        if (charText.length() == 0) {
            NDSList.addAll(arraylist);
        }
        else
        {
            for (FinNNBillGetSet wp : arraylist)
            {
                if ((wp.get_scripCode().toLowerCase(Locale.getDefault()).contains(charText)) || (wp.get_scripName().toLowerCase(Locale.getDefault()).contains(charText)))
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
        // First index of an equal element, which equals position unless an earlier element is
        // equal to it.
        return NDSList.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater inflater = null;
        // Any exception while binding is swallowed, and whatever convertView holds at that point
        // is returned.
        try {
            inflater = context.getLayoutInflater();

            if (convertView == null) {

                convertView = inflater.inflate(R.layout.layout_nnbill_row, null);
                holder = new ViewHolder();
                holder.txtClientCode = (TextView)convertView.findViewById(R.id.lblClientCode);
                holder.txtot = (TextView)convertView.findViewById(R.id.lblDrCr);
                holder.txtRefAmt = (TextView)convertView.findViewById(R.id.lblDrAmt);
                holder.txtPRice = (TextView)convertView.findViewById(R.id.lblPrice);
                holder.txtPRice2 = (TextView)convertView.findViewById(R.id.lblPrice2);
                holder.txtNetBrok = (TextView)convertView.findViewById(R.id.lblCrAmt);
                holder.txtExch = (TextView) convertView.findViewById(R.id.txtExch);
                holder.txtClientName = (TextView) convertView.findViewById(R.id.txtclientName);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The selected row gets selectedColor and the others alternate by parity: position 5
            // gives 5 % 2 = 1, the second color.
            if (selectedIndex != -1 && position == selectedIndex) {
                convertView.setBackgroundColor(selectedColor);

            }else {   int colorPos = position % colors.length;
                convertView.setBackgroundColor(colors[colorPos]);
            }

            FinNNBillGetSet finNNBillGetSet = (FinNNBillGetSet) getItem(position);

            String currentFU = "";
            // FU mode depends only on whether LongPressData contains the character 1 anywhere, so
            // both "1" and "10" select it.
            if (Constants.LongPressData.contains("1")) {
                currentFU = "FU";
            }
            // Each branch sets visibility for the views it changes, because rows are recycled
            // across modes; txtExch is made visible again here after the other mode has hidden it.
            if (currentFU.trim().contains("FU")) {
                holder.txtot.setVisibility(View.VISIBLE);
                holder.txtPRice.setVisibility(View.VISIBLE);
                holder.txtPRice2.setVisibility(View.VISIBLE);
                holder.txtExch.setVisibility(View.VISIBLE);

                holder.txtClientCode.setText(finNNBillGetSet.get_scripCode());
                holder.txtClientName.setText(finNNBillGetSet.get_scripName());
                holder.txtExch.setText("Expiry Date : " + finNNBillGetSet.get_expiryDate());
                // The ot text is trimmed before the suffix test, so "ABC CO " counts as CO. CO, PO
                // and any other suffix each give their own color to both the price and the ot
                // text.
                if (finNNBillGetSet.get_ot().trim().endsWith("CO")) {
                    holder.txtPRice.setText(finNNBillGetSet.get_price());
                    holder.txtot.setText(finNNBillGetSet.get_ot());
                    holder.txtPRice.setTextColor(Color.parseColor("#FFFF00"));
                    holder.txtot.setTextColor(Color.parseColor("#FFFF00"));
                } else if (finNNBillGetSet.get_ot().trim().endsWith("PO")) {
                    holder.txtPRice.setText(finNNBillGetSet.get_price());
                    holder.txtot.setText(finNNBillGetSet.get_ot());
                    holder.txtPRice.setTextColor(Color.parseColor("#00FF00"));
                    holder.txtot.setTextColor(Color.parseColor("#00FF00"));
                } else {
                    holder.txtPRice.setText(finNNBillGetSet.get_price());
                    holder.txtot.setText(finNNBillGetSet.get_ot());
                    holder.txtPRice.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.txtot.setTextColor(Color.parseColor("#FFFFFF"));
                }
                // These three drCr values are bound the same way in both modes.
                holder.txtPRice2.setText(finNNBillGetSet.get_drCrQty());
                holder.txtRefAmt.setText(finNNBillGetSet.get_drCrRate());
                holder.txtNetBrok.setText(finNNBillGetSet.get_drCrAmt());
            }else {
                holder.txtot.setVisibility(View.GONE);
                holder.txtPRice.setVisibility(View.GONE);
                holder.txtPRice2.setVisibility(View.VISIBLE);


                holder.txtClientCode.setText(finNNBillGetSet.get_scripCode());
                holder.txtClientName.setText(finNNBillGetSet.get_scripName());
                // INVISIBLE, unlike GONE, keeps the expiry line's space in the layout, while the
                // ot and price views are removed entirely.
                holder.txtExch.setVisibility(View.INVISIBLE);
                holder.txtot.setVisibility(View.GONE);
                holder.txtPRice.setVisibility(View.GONE);
                holder.txtPRice2.setVisibility(View.VISIBLE);
                holder.txtPRice2.setText(finNNBillGetSet.get_drCrQty());
                holder.txtRefAmt.setText(finNNBillGetSet.get_drCrRate());
                holder.txtNetBrok.setText(finNNBillGetSet.get_drCrAmt());
            }

        }
        catch (Exception e){
            e.getMessage();
        }

        return convertView;
    }
   private class ViewHolder {
       TextView txtClientName, txtClientCode;
       TextView txtot, txtPRice, txtPRice2;
       TextView txtNetBrok,txtRefAmt,txtExch;
       LinearLayout layout;
    }

}
