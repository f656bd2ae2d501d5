/*
 * Feeds a holdings-style list with rows of scrip code, name, quantity, market rate and total
 * stock, and filters them by code or name. The caller's list is the one shown and the one filter
 * changes; filter rebuilds it from arraylist, a copy taken at construction. getView recycles rows
 * through a tagged holder, picks a selection or stripe background, formats total stock to two
 * decimals and shortens long names. setSelectedIndex records the highlighted position and redraws.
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustAdapTab2 extends BaseAdapter {
    Activity context;
    List<Tab2GetSet> LedgerList;
    private int selectedIndex;
    private int selectedColor = Color.parseColor("#525050");
    // Alternating row backgrounds
    private final int[] colors = {Color.argb(170, 0, 0, 0), Color.argb(170, 95, 95, 95)};
    DecimalFormat df = new DecimalFormat("0.00");

    String testListner = "yes";
    int i = 0;
    private ArrayList<Tab2GetSet> arraylist;



    public CustAdapTab2(Activity context,
                        List<Tab2GetSet> GCursListdetail) {

        this.context = context;
        LedgerList = GCursListdetail;
        selectedIndex = -1;

        this.arraylist = new ArrayList<Tab2GetSet>();
        this.arraylist.addAll(LedgerList);
    }

    public void setSelectedIndex(int ind) {
        selectedIndex = ind;

        notifyDataSetChanged();
        testListner = "no";


    }

    @Override
    public int getCount() {
        return LedgerList.size();
    }

    /**
     * Case-insensitive substring match on code or name, lower-cased with the device locale:
     * "INFRA" becomes "infra" and matches a name containing "Infra". An empty query refills the
     * whole copy, and charText must not be null.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        LedgerList.clear();
        if (charText.length() == 0) {
            LedgerList.addAll(arraylist);
        } else {
            for (Tab2GetSet wp : arraylist) {
                if (wp.getscripCode().toLowerCase(Locale.getDefault()).contains(charText)||wp.getscripName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    LedgerList.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return LedgerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return LedgerList.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        LayoutInflater inflater = context.getLayoutInflater();
        final ViewHolder holder;

        if (convertView == null) {
            row = inflater.inflate(R.layout.row_fragment_tab2, null);
            holder = new ViewHolder();
            holder.scripCode = (TextView) row.findViewById(R.id.lblscripCode);
            holder.scripName = (TextView) row.findViewById(R.id.lblNarration);
            holder.Quantity = (TextView) row.findViewById(R.id.lblQuantity);
            holder.marktRate = (TextView) row.findViewById(R.id.lblMarketval);
            holder.totStk = (TextView) row.findViewById(R.id.lblTotStk);

            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }


        // The selected row is solid grey. The others alternate by parity, so position 2 is black
        // and position 3 is grey.
        if (selectedIndex != -1 && position == selectedIndex) {
            row.setBackgroundColor(selectedColor);
        } else {
            int colorPos = position % colors.length;
            row.setBackgroundColor(colors[colorPos]);

        }
        Tab2GetSet bcm = (Tab2GetSet) this.getItem(position);

        DecimalFormat df = new DecimalFormat("0.00");


        holder.scripCode.setText(bcm.getscripCode());
        holder.marktRate.setText(bcm.getmrktRate());
        holder.Quantity.setText(bcm.getQuantity());

        Double dValue=0.0;

        // The total stock string must parse as a double; an unparsable value throws
        // NumberFormatException, which getView does not catch.
        dValue=Double.parseDouble(bcm.getTotalStk());
        // The pattern "0.00" keeps at least one integer digit and exactly two decimals, so 12.5
        // shows as 12.50 and 0.456 as 0.46.
        String format = df.format(dValue);
        holder.totStk.setText(format);

        // Long scrip names are cut to 35 characters
        if(bcm.getscripName().length()>35) {
            holder.scripName.setText((bcm.getscripName().substring(0,35)));
        }else{
            holder.scripName.setText(bcm.getscripName());
        }




        return row;
    }



    private class ViewHolder {
        TextView scripCode, scripName, Quantity, marktRate,totStk;
    }




}
