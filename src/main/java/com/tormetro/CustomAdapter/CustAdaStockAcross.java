/*
 * Backs a list of holdings rows, each showing scrip code and name, the beneficiary, POA, pledged
 * and final quantities, and a valuation line. The list passed to the constructor is displayed, and
 * filter also rewrites it in place. A private copy taken at construction keeps every original row,
 * so any filter can be undone. setSelectedIndex marks one position for a darker highlight, while
 * the other rows alternate between two translucent shades. Rows are recycled through a tag-held
 * ViewHolder, so getView looks up child views only when it inflates a fresh row.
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

public class CustAdaStockAcross extends BaseAdapter{

    Activity context;
    List<StockAcrossCatGetSet> GCNOSList;

    private int selectedIndex;
    /**
     * Highlight for the row at selectedIndex; -1, set in the constructor, means no row is
     * highlighted.
     */
    private int selectedColor = Color.parseColor("#525050");
    /**
     * Shades are picked by position modulo the array length, so position 4 takes the first and
     * position 5 the second; the leading AA byte is the alpha channel, which makes both partly
     * see-through.
     */
    private final int[] colors = new int[] {0xAA000000,0xAA5F5F5F};

    /**
     * Snapshot of every row at construction; filter reads from it and never changes it, so rows
     * added to the shown list later are not in it.
     */
    private ArrayList<StockAcrossCatGetSet> arraylist;

    String testListner = "yes";

    public void setSelectedIndex(int ind)
    {
        // The redraw lets getView repaint both the previously selected row and the newly selected
        // one.
        selectedIndex = ind;
        notifyDataSetChanged();

        testListner = "no";
    }

    public CustAdaStockAcross(Activity context, List<StockAcrossCatGetSet>GCNOSList)
    {
        super();
        this.context = context;
        this.GCNOSList = GCNOSList;
        selectedIndex = -1;
        arraylist = new ArrayList<StockAcrossCatGetSet>();
        // Copies references, so the snapshot and the shown list hold the same row objects.
        arraylist.addAll(GCNOSList);
    }

    @Override
    public int getCount() {
        return GCNOSList.size();
    }

    @Override
    public Object getItem(int position) {
        return GCNOSList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // indexOf returns the first equal element, so later duplicates of an equal row report the
        // earlier position as their id.
        return GCNOSList.indexOf(getItem(position));
    }

    private class ViewHolder {
        TextView txtscripCode;
        TextView txtBenCusa;
        TextView txtPoaQty;
        TextView txtPledgeQty;
        TextView txtValuation;
        TextView txtTotalQty;
        TextView txtscripName;
    }

    int i=0;
    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        LayoutInflater inflator = context.getLayoutInflater();

        if(view==null)
        {
            view=inflator.inflate(R.layout.layout_stock_across_row2,null);
            holder = new ViewHolder();
            holder.txtscripCode=(TextView)view.findViewById(R.id.lblscripCode);
            holder.txtBenCusa=(TextView)view.findViewById(R.id.lblBenCusa);
            holder.txtPoaQty=(TextView)view.findViewById(R.id.lblpoaQty);
            holder.txtPledgeQty=(TextView)view.findViewById(R.id.lblpledgeQty);
            holder.txtValuation=(TextView) view.findViewById(R.id.lblValuation);
            holder.txtTotalQty=(TextView) view.findViewById(R.id.lblTotalQty);
            holder.txtscripName=(TextView) view.findViewById(R.id.lblscripName);
            view.setTag(holder);
        }
        else{
            holder = (ViewHolder)view.getTag();
        }
        // Background is set on every bind, not only when the row is inflated, because a recycled
        // view still carries the colour of the position it showed before.
        if (selectedIndex != -1 && pos == selectedIndex) {
            view.setBackgroundColor(selectedColor);
        }
        else {
            view.setBackgroundColor(colors[pos % colors.length]);
        }
        StockAcrossCatGetSet cat=(StockAcrossCatGetSet)getItem(pos);
        holder.txtscripCode.setText(cat.getSCRIPCODE());
        holder.txtBenCusa.setText(cat.getCUSABENQTY());
        holder.txtPoaQty.setText(cat.getPOAQTY());
        holder.txtPledgeQty.setText(cat.getPLEDGEPOAQTY());
        holder.txtTotalQty.setText(cat.getFINALQTY());
        holder.txtValuation.setText("Valuation : "+cat.getVALUE());
        holder.txtscripName.setText(cat.getSCRIPNAME());
        return view;
    }

    public void filter(String charText)
    {
        // charText must not be null; both sides are lower-cased with the device locale, so
        // matching ignores case.
        charText = charText.toLowerCase(Locale.getDefault());

        // GCNOSList is the same object the caller handed to the constructor, so the caller sees
        // the filtered contents too.
        GCNOSList.clear();

        // Empty text restores the full snapshot.
        if(charText.length()==0)
        {
            GCNOSList.addAll(arraylist);
        }
        else
        {
            for(StockAcrossCatGetSet co:arraylist)
            {
                // A row matches when the text appears anywhere in its scrip code or scrip name;
                // for example "ban" keeps a row whose name contains "Bank".
                if(co.getSCRIPCODE().toLowerCase(Locale.getDefault()).contains(charText) || co.getSCRIPNAME().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    GCNOSList.add(co);
                }
            }
        }
        notifyDataSetChanged();
    }
}
