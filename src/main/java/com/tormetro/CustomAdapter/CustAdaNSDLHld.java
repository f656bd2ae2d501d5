/*
 * Binds NSDL holding records into recycled rows showing ISIN code, holding, quantity, market rate,
 * market value and detail text. Each row is tinted by parity, or with a fixed colour when it is
 * the selected row. The adapter shows the caller's list object and keeps a snapshot taken at
 * construction, which filter uses to refill that list with matches.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * CustAdaNSDLHld class lists NSDL holding rows.
 */
public class CustAdaNSDLHld extends BaseAdapter {

    Activity context;
    /**
     * Copy of the records passed to the constructor; filter always draws from this, not from the
     * shown list.
     */
    private ArrayList<Holding> arraylist;

    private int selectedColor = Color.parseColor("#525050");
    private final int[] colors = new int[] { 0xaa000000,0xaa5f5f5f};

    /**
     * -1 means no highlight; getView compares it with each row position.
     */
    private int selectedIndex;

    List<Holding> NSDLHldList;

    public CustAdaNSDLHld(Activity context, List<Holding> NSDLHld_List) {
        this.context = context;
        NSDLHldList = NSDLHld_List;
        selectedIndex = -1;

        this.arraylist = new ArrayList<Holding>();
        this.arraylist.addAll(NSDLHld_List);
    }

    /**
     * Redraws the rows so the new position is drawn with the selected tint.
     */
    public void setSelectedIndex(int position) {
        selectedIndex = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return NSDLHldList.size();
    }

    @Override
    public Object getItem(int i) {
        return NSDLHldList.get(i);
    }

    @Override
    public long getItemId(int i) {

        // Gives the index of the first equal element, so equal duplicates share the earlier id.
        return NSDLHldList.indexOf(getItem(i));
    }

    // Filters by ISIN code or holding detail
    public void filter(String charText) {
        // Lower-casing in the default locale makes the match case-insensitive; a null query, ISIN
        // code or detail throws NullPointerException.
        charText = charText.toLowerCase(Locale.getDefault());
        // Empties the caller's list too, since it is the same object; an empty query puts every
        // snapshot record back.
        NSDLHldList.clear();
        if (charText.length() == 0) {
            NSDLHldList.addAll(arraylist);
        } else {
            for (Holding wp : arraylist) {
                if (wp.getisinCode().toLowerCase(Locale.getDefault())
                        .contains(charText) || wp.getHldDetail().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    NSDLHldList.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        LayoutInflater inflater = context.getLayoutInflater();

        ViewHolder holder;


        // Inflation and view lookup happen only for a new row; a recycled row reuses the holder in
        // its tag.
        if (view == null) {

            view = inflater.inflate(R.layout.nsdl_hld_rows, null);

            holder = new ViewHolder();

            holder.txtIsinCode = (TextView) view.findViewById(R.id.lblNSDLHldIsinCd);
            holder.txtHlding = (TextView) view.findViewById(R.id.lblNSDLHldHolding);
            holder.txtQty = (TextView) view.findViewById(R.id.lblNSDLHldQty);
            holder.txtMktRt = (TextView) view.findViewById(R.id.lblNSDLHldMktRt);
            holder.txtMktVal = (TextView) view.findViewById(R.id.lblNSDLHldMktVal);
            holder.txtShortScript = (TextView) view.findViewById(R.id.NSDLHldDetail);

            view.setTag(holder);

        } else {

            holder = (ViewHolder) view.getTag();
        }

        if (selectedIndex != -1 && position == selectedIndex) {

            view.setBackgroundColor(selectedColor);

        } else {

            // Even positions take the first tint and odd positions the second.
            view.setBackgroundColor(colors[position % colors.length]);

        }

        Holding ncs = (Holding) getItem(position);
        holder.txtIsinCode.setText(ncs.getisinCode());
        holder.txtHlding.setText(ncs.getHolding());
        holder.txtQty.setText(ncs.getQty());
        holder.txtMktRt.setText(ncs.getMktRt());
        holder.txtMktVal.setText(ncs.getMktVal());

         holder.txtShortScript.setText(ncs.getHldDetail());

        return view;
    }

    private class ViewHolder {
        TextView txtIsinCode;
        TextView txtHlding;
        TextView txtQty;
        TextView txtMktRt;
        TextView txtMktVal;
        TextView txtShortScript;
    }

}
