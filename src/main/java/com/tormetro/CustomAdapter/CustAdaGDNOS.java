/*
 * Backs an Android list of GDNOS positions. Each row shows scrip code, price, order type, net
 * quantity, average, profit or loss, and short script text. The constructor keeps the caller's
 * list as the live data and copies it into arraylist as the full set. filter clears and refills
 * the caller's list from that copy, matching on short script or scrip code, then asks the view to
 * redraw. setSelectedIndex marks one position, and getView paints that row in selectedColor while
 * the other rows alternate between two translucent shades. Rows are recycled, with their child
 * views cached in a ViewHolder kept in each view's tag.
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustAdaGDNOS extends BaseAdapter {

    Activity context;
    List<GDNOS> GDNOSList;
    private ArrayList<GDNOS> arraylist;
    private int selectedColor = Color.parseColor("#525050");
    /**
     * These are the alternating row backgrounds, picked by position modulo the array length.
     */
    private final int[] colors = new int[]{0xAA000000,0xAA5F5F5F};
    DecimalFormat df = new DecimalFormat("#.00");
    String testListner = "yes";
    int i = 0;
    /**
     * A value of -1 means no row is selected; the constructor starts it there.
     */
    private int selectedIndex;

    /**
     * The snapshot is taken only here, so items the caller adds to its list later are lost on the
     * next filter call.
     */
    public CustAdaGDNOS(Activity context, List<GDNOS> GDNOS) {
        super();
        this.context = context;
        this.GDNOSList = GDNOS;
        selectedIndex = -1;
        arraylist = new ArrayList<GDNOS>();
        this.arraylist.addAll(GDNOS);
    }

    /**
     * notifyDataSetChanged makes the list rebuild its visible rows, which is how the new highlight
     * reaches the screen.
     */
    public void setSelectedIndex(int ind)
    {
        selectedIndex = ind;
        notifyDataSetChanged();
        testListner = "no";
    }

    public int getCount() {
        return GDNOSList.size();
    }
    // Filter Class
    public void filter(String charText) {
        // Matching is case-insensitive through default-locale lower-casing. An entry stays if
        // either its short script or its scrip code contains the query, so "ab" keeps an entry
        // whose scrip code is "XABY" even when its short script lacks "ab".
        charText = charText.toLowerCase(Locale.getDefault());
        GDNOSList.clear();
        // An empty query puts every snapshot entry back in its original order.
        if (charText.length() == 0) {
            GDNOSList.addAll(arraylist);
        } else {
            for (GDNOS wp : arraylist) {
                if (wp.getCShortScript().toLowerCase(Locale.getDefault())
                        .contains(charText) || wp.getscrpCode().toLowerCase(Locale.getDefault()).contains(charText)) {
                    GDNOSList.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return GDNOSList.get(position);
    }

    /**
     * indexOf uses equals and returns the first match, so equal entries share the lower position
     * as their id.
     */
    public long getItemId(int position) {
        return GDNOSList.indexOf(getItem(position));
    }

    private class ViewHolder {
        TextView txtScripCode;
        TextView txtPrice;
        TextView txtOt;
        TextView txtNetQty;
        TextView txtAvg;
        Button txtProLss;
        TextView txtShortScript;


    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        LayoutInflater mInflater = context.getLayoutInflater();
        // With no recycled row, a new one is inflated and its views are cached in the tag;
        // otherwise the cached holder is taken back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.ld_gdnos_rows, null);
            holder = new ViewHolder();
            holder.txtScripCode = (TextView)convertView.findViewById(R.id.lblGDScrCd);
            holder.txtPrice = (TextView)convertView.findViewById(R.id.lblGDPrice);
            holder.txtOt = (TextView)convertView.findViewById(R.id.lblGDQt);
            holder.txtNetQty = (TextView) convertView.findViewById(R.id.lblGDNetQty);
            holder.txtAvg = (TextView)convertView.findViewById(R.id.lblGDAvg);
            holder.txtProLss = (Button) convertView.findViewById(R.id.lblGDPLSS);
            holder.txtShortScript = (TextView)convertView.findViewById(R.id.GDDetail);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        // Every branch sets a background, so a recycled row never keeps an old highlight. For
        // example, with selectedIndex 4, position 4 gets selectedColor, position 3 gets colors[3 %
        // 2] = colors[1], and position 2 gets colors[0].
        if (selectedIndex != -1 && position == selectedIndex) {
            convertView.setBackgroundColor(selectedColor);
        } else {
            int colorPos = position % colors.length;
            convertView.setBackgroundColor(colors[colorPos]);
        }

        GDNOS item = (GDNOS) getItem(position);

        holder.txtScripCode.setText(item.getscrpCode());
        // The order type is trimmed and tested for a "CO" suffix before "PO". "CO" rows turn
        // yellow, "PO" rows green and all others white. Each branch sets both text and color so a
        // recycled row drops the previous item's color.
        if (item.getOt().trim().endsWith("CO")){
            holder.txtPrice.setText(item.getPrice());
            holder.txtOt.setText(item.getOt());
            holder.txtPrice.setTextColor(Color.parseColor("#FFFF00"));
            holder.txtOt.setTextColor(Color.parseColor("#FFFF00"));
        }else if(item.getOt().trim().endsWith("PO")){
            holder.txtPrice.setText(item.getPrice());
            holder.txtOt.setText(item.getOt());
            holder.txtPrice.setTextColor(Color.parseColor("#00FF00"));
            holder.txtOt.setTextColor(Color.parseColor("#00FF00"));
        }else{
            holder.txtPrice.setText(item.getPrice());
            holder.txtOt.setText(item.getOt());
            holder.txtPrice.setTextColor(Color.parseColor("#FFFFFF"));
            holder.txtOt.setTextColor(Color.parseColor("#FFFFFF"));
        }

        holder.txtNetQty.setText(item.getNetQty());
        holder.txtAvg.setText(item.getAvg());

        // The profit/loss text must parse as a double, or NumberFormatException is thrown.
        // Negative values get the red drawable, and zero or above get green. Only NaN fails both
        // comparisons and reaches the last branch, which also uses green.
        if (Double.parseDouble(item.getProLoss()) < 0) {
            holder.txtProLss.setText(item.getProLoss());
            holder.txtProLss.setBackgroundResource(R.drawable.red);
            holder.txtProLss.setPadding(5,5,5,5);
            holder.txtProLss.setCompoundDrawablePadding(10);
        } else if (Double.parseDouble(item.getProLoss()) >= 0) {
            holder.txtProLss.setText(item.getProLoss());
            holder.txtProLss.setBackgroundResource(R.drawable.green);
            holder.txtProLss.setPadding(5,5,5,5);
            holder.txtProLss.setCompoundDrawablePadding(10);
        } else {
            holder.txtProLss.setText(item.getProLoss());
            holder.txtProLss.setBackgroundResource(R.drawable.green);
            holder.txtProLss.setPadding(5,5,5,5);
            holder.txtProLss.setCompoundDrawablePadding(10);
        }

        holder.txtShortScript.setText(item.getCShortScript());

        return convertView;
    }

}
