/*
 * Backs an Android list with GCNOS entries. Each row shows a date or a family client code, then
 * net quantity, average, market rate, profit or loss, and purchase and sales figures. The
 * constructor keeps the caller's list as the live data that getCount, getItem and getView read,
 * and copies it into arraylist as the full set that filter draws from. filter empties and refills
 * that same caller-owned list, so the caller sees the narrowed contents too. It then calls
 * notifyDataSetChanged so the list view rebuilds its visible rows. getView reuses recycled rows
 * through a ViewHolder kept in each row's tag.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustAdaGCNOSDetails extends BaseAdapter {

    Activity context;
    List<GCNOS> GCNOSList;
    private ArrayList<GCNOS> arraylist;
    private int selectedColor = Color.parseColor("#525050");
    private final int[] colors = new int[]{0xAA000000,0xAA5F5F5F};
    String testListner = "yes";
    int i = 0;
    private int selectedIndex;

    /**
     * The snapshot is taken only here, so items the caller adds to its list later are dropped by
     * the next filter call, which rebuilds the live list from this copy alone.
     */
    public CustAdaGCNOSDetails(Activity context, List<GCNOS> GCNOS) {
        super();
        this.context = context;
        this.GCNOSList = GCNOS;
        selectedIndex = -1;
        arraylist = new ArrayList<GCNOS>();
        this.arraylist.addAll(GCNOS);
    }

    public void setSelectedIndex(int ind)
    {
        selectedIndex = ind;
        notifyDataSetChanged();
        testListner = "no";
    }

    public int getCount() {
        return GCNOSList.size();
    }
    // Filter Class
    public void filter(String charText) {
        // Lower-casing both the query and each date in the default locale makes the match
        // case-insensitive: the query "AB" becomes "ab" and keeps an entry whose date text is
        // "xAbc".
        charText = charText.toLowerCase(Locale.getDefault());
        GCNOSList.clear();
        // An empty query restores every snapshot entry in its original order.
        if (charText.length() == 0) {
            GCNOSList.addAll(arraylist);
        } else {
            for (GCNOS wp : arraylist) {
                if (wp.get_tranDate().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    GCNOSList.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return GCNOSList.get(position);
    }

    /**
     * indexOf compares with equals and returns the first match, so an entry equal to an earlier
     * one gets that earlier position as its id.
     */
    public long getItemId(int position) {
        return GCNOSList.indexOf(getItem(position));
    }


    /**
     * Holds the row's child views, looked up once when the row is first inflated, so a recycled
     * row can be refilled without searching its view tree again.
     */
    private class ViewHolder {
        TextView txtScripCode;
        TextView txtAvg;
        TextView txtMktRt;
        TextView txtNetQty;
        TextView txtProLss;

        TextView txtShortScript;


        LinearLayout lay4;
        TextView lblFourth1;
        TextView lblFourth2;

        TextView lblSecond1;
        TextView lblSecond2;

        TextView txtlbl1;
        TextView txtlbl2;
        TextView txtlbl3;

        TextView lblThird1;
        TextView lblThird2;
        TextView lblThird3;

    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        LayoutInflater mInflater = context.getLayoutInflater();
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // views are stored in its tag; otherwise the holder stored at that earlier inflation is
        // reused.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_gcnos_details_row, null);
            holder = new ViewHolder();
            holder.txtScripCode = (TextView)convertView.findViewById(R.id.lblGCScrCd);
            holder.txtNetQty = (TextView) convertView.findViewById(R.id.lblGCNetQty);
            holder.txtAvg = (TextView)convertView.findViewById(R.id.lblGCAvg);
            holder.txtMktRt = (TextView)convertView.findViewById(R.id.lblGCMktRt);
            holder.txtProLss = (TextView) convertView.findViewById(R.id.lblGCPLSS);

            holder.lblSecond1 = (TextView)convertView.findViewById(R.id.lblSecond1);
            holder.lblSecond2 = (TextView) convertView.findViewById(R.id.lblSecond2);
            holder.txtlbl1 = (TextView)convertView.findViewById(R.id.txtlbl1);
            holder.txtlbl2 = (TextView) convertView.findViewById(R.id.txtlbl2);
            holder.txtlbl3 = (TextView)convertView.findViewById(R.id.txtlbl3);
            holder.lblThird1 = (TextView)convertView.findViewById(R.id.lblThird1);
            holder.lblThird2 = (TextView) convertView.findViewById(R.id.lblThird2);
            holder.lblThird3 = (TextView)convertView.findViewById(R.id.lblThird3);
            holder.lblFourth1 = (TextView)convertView.findViewById(R.id.lblFourth1);
            holder.lblFourth2 = (TextView) convertView.findViewById(R.id.lblFourth2);

            holder.lay4 = (LinearLayout)convertView.findViewById(R.id.inr3);


            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        GCNOS item = (GCNOS) getItem(position);

        holder.txtScripCode.setText(item.get_tranDate());
        holder.txtNetQty.setText(item.getGCNetQty());
        holder.txtAvg.setText(item.getGCAvg());
        holder.txtMktRt.setText(item.getGCMktRt());
        // The profit/loss text must parse as a double, or parseDouble throws
        // NumberFormatException. "-12.5" gets the red drawable, while "0" and "7.25" get green.
        if(Double.valueOf(Double.parseDouble(item.getGCProLoss())) < 0){
            holder.txtProLss.setText(item.getGCProLoss());
            holder.txtProLss.setBackgroundResource(R.drawable.red);
        }else{
            holder.txtProLss.setText(item.getGCProLoss());
            holder.txtProLss.setBackgroundResource(R.drawable.green);
        }




        // String concatenation puts fixed captions in front of the quantities; a null getter
        // result would show as "null".
        holder.lblSecond1.setText("Purchase Qty :"+item.getGCPurQty());
        holder.lblSecond2.setText("Sales Qty :"+item.getGCSaleQty());
        holder.txtlbl1.setText("Net Value");
        holder.txtlbl2.setText("Purchase Value");
        holder.txtlbl3.setText("Sales Value");
        holder.lblThird1.setText(item.getGCNetVal());
        holder.lblThird2.setText(item.getGCPurVal());
        holder.lblThird3.setText(item.getGCSaleVal());


        // The family row is hidden first because a recycled row may still show it from an earlier
        // item that had a family client code.
        holder.lay4.setVisibility(View.GONE);

        // A non-empty family client code replaces the date set above and reveals the family name
        // row; an empty code keeps the date and leaves that row hidden.
        if(item.get_FamilyClientCode().isEmpty()){
            holder.txtScripCode.setText(item.get_tranDate());
        }else {
            holder.txtScripCode.setText(item.get_FamilyClientCode());
            holder.lay4.setVisibility(View.VISIBLE);
            holder.lblFourth1.setText(
                    item.get_FamilyClientName()
            );
        }

        return convertView;
    }

}
