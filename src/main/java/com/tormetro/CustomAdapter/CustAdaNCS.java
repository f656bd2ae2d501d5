/*
 * Binds NCS records into recycled list rows, tinting each row by parity or with a fixed colour
 * when it is the selected row, and showing profit/loss on a badge whose drawable follows the
 * value's sign. The adapter displays the caller's own list object and keeps a snapshot taken at
 * construction, so filter can empty that list and refill it with matches. setSelectedIndex moves
 * the highlight and sets a flag to "no", which getView sets back to "yes" after counting row
 * bindings.
 */
package com.tormetro.CustomAdapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.tormetro.BranchMbos.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * CustAdaNCS class lists NCS rows with profit/loss coloured badges.
 */
public class CustAdaNCS extends BaseAdapter {

    Activity context;
    private int selectedColor = Color.parseColor("#525050");
    private final int[] colors = new int[] { 0xaa000000,0xaa5f5f5f};
    private ArrayList<NCS>arraylist;

    /**
     * -1 means no row is highlighted; any other value is matched against the row position in
     * getView.
     */
    private int selectedIndex;

    List<NCS> NCSList;

    public CustAdaNCS(Activity context, List<NCS> NCS_List) {
        this.context = context;
        NCSList = NCS_List;
        selectedIndex = -1;

        this.arraylist = new ArrayList<NCS>();
        this.arraylist.addAll(NCS_List);
    }

    /**
     * Redraws the rows so the new position takes the selected tint, then sets the flag so getView
     * starts counting bindings.
     */
    public void setSelectedIndex(int position) {
        selectedIndex = position;

        notifyDataSetChanged();

        testListner="no";
    }

    @Override
    public int getCount() {

        return NCSList.size();
    }

    @Override
    public Object getItem(int i) {
        return NCSList.get(i);
    }

    @Override
    public long getItemId(int i) {

        // Returns the index of the first element equal to the item at i, so equal duplicates share
        // the earlier one's id.
        return NCSList.indexOf(getItem(i));
    }

    // Filters by scrip code or short script
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // The shown list is the caller's own object, so it is emptied too. Example: "abc" keeps a
        // row whose scrip code is "XABC1"; an empty string restores the whole snapshot.
        NCSList.clear();
        if (charText.length() == 0) {
            NCSList.addAll(arraylist);
        } else {
            for (NCS wp : arraylist) {
                if (wp.getscrpCode().toLowerCase(Locale.getDefault())
                        .contains(charText) || wp.getCShortScript().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    NCSList.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    String testListner="yes";

    int i=0;

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        LayoutInflater inflater = context.getLayoutInflater();

        ViewHolder holder;


        // Only a null view is inflated and has its children looked up; a recycled row reuses the
        // holder kept in its tag.
        if (view == null) {

            view = inflater.inflate(R.layout.ld_ncs_rows, null);
            holder = new ViewHolder();

            holder.txtScripCode = (TextView) view.findViewById(R.id.lblNCScrCd);
            holder.txtNetQty = (TextView) view.findViewById(R.id.lblNCNetQty);
            holder.txtAvg = (TextView) view.findViewById(R.id.lblNCAvg);
            holder.txtMktRt = (TextView) view.findViewById(R.id.lblNCMktRt);
            holder.txtProLss = (Button) view.findViewById(R.id.lblNCPLSS);
            holder.txtShortScript = (TextView) view.findViewById(R.id.NCDetail);

            view.setTag(holder);

        } else {

            holder = (ViewHolder) view.getTag();
        }

        if (selectedIndex != -1 && position == selectedIndex) {

            view.setBackgroundColor(selectedColor);

        } else {

            // Rows 0 and 2 take the first tint, row 1 the second.
            view.setBackgroundColor(colors[position % colors.length]);

        }

        NCS ncs = (NCS) getItem(position);
        holder.txtScripCode.setText(ncs.getscrpCode());
        holder.txtNetQty.setText(ncs.getNetQty());
        holder.txtAvg.setText(ncs.getAvg());
        holder.txtMktRt.setText(ncs.getMktRt());

        // The profit/loss text must parse as a number, or NumberFormatException leaves getView.
        // "-3.5" gets red, "0" or "2" green; "NaN" fails both comparisons and reaches the last
        // branch.
        if(Double.parseDouble(ncs.getProLoss()) < 0.00)
        {
            holder.txtProLss.setText(ncs.getProLoss());
            holder.txtProLss.setBackgroundResource(R.drawable.red);
            holder.txtProLss.setPadding(5,5,5,5);
            holder.txtProLss.setCompoundDrawablePadding(10);
        }
        else if(Double.parseDouble(ncs.getProLoss()) >= 0.00)
        {
            holder.txtProLss.setText(ncs.getProLoss());
            holder.txtProLss.setBackgroundResource(R.drawable.green);
            holder.txtProLss.setPadding(5,5,5,5);
            holder.txtProLss.setCompoundDrawablePadding(10);
        }
        else
        {
            holder.txtProLss.setText(ncs.getProLoss());
            holder.txtProLss.setBackgroundResource(R.drawable.green);
            holder.txtProLss.setPadding(5,5,5,5);
            holder.txtProLss.setCompoundDrawablePadding(10);
        }

        holder.txtShortScript.setText(ncs.getCShortScript());

        // After a selection, count 11 row bindings before resetting the listener flag
        if(testListner=="no")
        {
            // Example: after a selection, bindings 1 to 10 keep the flag at "no"; the 11th sets it
            // to "yes" and i back to 0.
            i++;

            if(i==11)
            {
                testListner="yes";
                i=0;
            }
            else
            {
                testListner="no";
            }
        }

        return view;
    }

    private class ViewHolder {
        TextView txtScripCode;
        TextView txtNetQty;
        TextView txtAvg;
        TextView txtMktRt;
        Button txtProLss;
        TextView txtShortScript;
    }

}
