/*
 * Feeds a list view with scrip trade rows, each showing code, name, order and trade numbers, time,
 * quantity, market and net rates, price, option type, amount and a short expiry date. The shown
 * list is the caller's own, and filter rebuilds it from a copy taken in the constructor, matching
 * on scrip code or name. getView reuses rows through a view holder. It colours price and option
 * type by the option type's suffix and the amount by its sign, then formats the expiry date. Any
 * exception during binding is caught, leaving the row as far as it was bound.
 */
package com.tormetro.CustomAdapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormetro.BranchMbos.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CustAdaDerTrades extends BaseAdapter {

    Activity context;
    /**
     * Shared with the caller; filter clears and refills this same list object.
     */
    List<NCST> NCSList;
    private int selectedIndex;
    private int selectedColor = Color.parseColor("#525050");
    private final int[] colors = new int[] { 0xAA000000, 0xAA5F5F5F};
    /**
     * Snapshot of the items at construction, the only source filter draws from.
     */
    private ArrayList<NCST> arraylist;
    String testListner = "yes";
    int i = 0;

    public CustAdaDerTrades(Activity context, List<NCST> NCSList) {
        super();
        this.context = context;
        this.NCSList = NCSList;
        // -1 is the initial value, replaced by whatever setSelectedIndex stores.
        selectedIndex  = -1;
        this.arraylist = new ArrayList<NCST>();
        this.arraylist.addAll(NCSList);
    }
    public void setSelectedIndex(int position) {
        selectedIndex = position;
        notifyDataSetChanged();
        testListner = "no";
    }
    @SuppressLint("DefaultLocale")
    public void filter(String charText) {
        // Lower-casing both sides with the default locale makes the match ignore case.
        charText = charText.toLowerCase(Locale.getDefault());
        NCSList.clear();
        // Empty text restores all items; otherwise an item stays if its scrip code or name
        // contains the text, e.g. "inf" keeps a scrip named "INFRA".
        if (charText.length() == 0) {
            NCSList.addAll(arraylist);
        }
        else
        {
            for (NCST wp : arraylist)
            {
                if (wp.get_scrpCode().toLowerCase(Locale.getDefault()).contains(charText) || wp.get_scripName().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    NCSList.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return NCSList.size();
    }
    @Override
    public Object getItem(int position) {
        return NCSList.get(position);
    }
    @Override
    public long getItemId(int position) {
        // Index of the first item equal to the one at position, so equal items share an id.
        return NCSList.indexOf(getItem(position));
    }
    private class ViewHolder {
        TextView txtscripCode;
        TextView txtscripName;
        TextView txtorderNo;
        TextView txttradeNo;
        TextView txttime;
        TextView txtQty;
        TextView txtmarketRt;
        TextView txtnetRate;
        TextView txtprice;
        TextView txtAmt;
        TextView txtoptType;
        TextView txtexpDate;

    }
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        ViewHolder viewHolder;
        // A new row is inflated and its twelve views cached in its tag; a recycled row reuses
        // them.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.nds_cashtrade_row, null);
            viewHolder = new ViewHolder();
            viewHolder.txtscripCode = convertView.findViewById(R.id.lblscripcode);
            viewHolder.txtscripName = convertView.findViewById(R.id.lblscripName);
            viewHolder.txtorderNo = convertView.findViewById(R.id.lblorder);
            viewHolder.txttradeNo = convertView.findViewById(R.id.lbltrades);
            viewHolder.txttime = convertView.findViewById(R.id.lbltime);
            viewHolder.txtQty = convertView.findViewById(R.id.lblquantity);
            viewHolder.txtmarketRt = convertView.findViewById(R.id.lblmarket);
            viewHolder.txtnetRate = convertView.findViewById(R.id.lblnetrate);
            viewHolder.txtAmt = convertView.findViewById(R.id.lblAmt);
            viewHolder.txtprice =convertView.findViewById(R.id.lblprice);
            viewHolder.txtoptType =convertView.findViewById(R.id.lblot);
            viewHolder.txtexpDate =convertView.findViewById(R.id.lblexpDt);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try
        {
            // Everything after this point runs inside the try, so a failure at any step stops
            // binding there and the row is returned with only the fields set so far.
            NCST object = (NCST) getItem(position);
            viewHolder.txtscripCode.setText(object.get_scrpCode());
            viewHolder.txtscripName.setText(object.get_scripName());
            viewHolder.txtorderNo.setText(object.get_orderNo());
            viewHolder.txttradeNo.setText(object.get_tradeNo());
            viewHolder.txttime.setText(object.get_time());
            viewHolder.txtQty.setText(object.get_Qty());
            viewHolder.txtmarketRt.setText(object.get_marketRate());
            viewHolder.txtnetRate.setText(object.get_netRate());
            viewHolder.txtorderNo.setText(object.get_orderNo());
            viewHolder.txttradeNo.setText(object.get_tradeNo());
            viewHolder.txttime.setText(object.get_time());

            // An option type ending in "CO" is yellow, "PO" green, and anything else white. Both
            // tests trim whitespace first. Every branch sets both text colours, so a
            // recycled row never keeps the previous row's colour.
            if (object.get_ot().trim().endsWith("CO"))
            {
                viewHolder.txtprice.setText(object.get_price());
                viewHolder.txtoptType.setText(object.get_ot());
                viewHolder.txtprice.setTextColor(Color.parseColor("#FFFF00"));
                viewHolder.txtoptType.setTextColor(Color.parseColor("#FFFF00"));
            }else if (object.get_ot().trim().endsWith("PO"))
            {
                viewHolder.txtprice.setText(object.get_price());
                viewHolder.txtoptType.setText(object.get_ot());
                viewHolder.txtprice.setTextColor(Color.parseColor("#00FF00"));
                viewHolder.txtoptType.setTextColor(Color.parseColor("#00FF00"));
            }else
            {
                viewHolder.txtprice.setText(object.get_price());
                viewHolder.txtoptType.setText(object.get_ot());
                viewHolder.txtprice.setTextColor(Color.parseColor("#FFFFFF"));
                viewHolder.txtoptType.setTextColor(Color.parseColor("#FFFFFF"));
            }

            // A negative amount gets the red background; zero or more gets green. A non-numeric
            // amount throws NumberFormatException, so it is shown as text with no colour and the
            // expiry date below is left blank. For "NaN" both tests are false and the last branch
            // also applies green.
            viewHolder.txtAmt.setText(object.get_Amt());
            // The amount background and expiry text are reset before any step that can throw, so a
            // recycled row does not keep the previous item's colour or date when binding stops
            // early.
            viewHolder.txtAmt.setBackgroundResource(0);
            viewHolder.txtexpDate.setText("");
            if (Double.parseDouble(object.get_Amt()) < 0 )
            {
                viewHolder.txtAmt.setText(object.get_Amt());
                viewHolder.txtAmt.setBackgroundResource(R.drawable.red);
                // Both coloured cases add the same 5-pixel padding on every side and a 10-pixel
                // compound drawable gap.
                viewHolder.txtAmt.setPadding(5, 5, 5, 5);
                viewHolder.txtAmt.setCompoundDrawablePadding(10);
            }
            else if (Double.parseDouble(object.get_Amt()) >= 0 )
            {
                viewHolder.txtAmt.setText(object.get_Amt());
                viewHolder.txtAmt.setBackgroundResource(R.drawable.green);
                viewHolder.txtAmt.setPadding(5, 5, 5, 5);
                viewHolder.txtAmt.setCompoundDrawablePadding(10);
            }
            else
            {
                viewHolder.txtAmt.setText(object.get_Amt());
                viewHolder.txtAmt.setBackgroundResource(R.drawable.green);
                viewHolder.txtAmt.setPadding(5, 5, 5, 5);
                viewHolder.txtAmt.setCompoundDrawablePadding(10);
            }

            // The expiry text must parse as yyyy-MM-dd; SimpleDateFormat parses leniently by
            // default, so out-of-range parts roll over instead of failing.
            String dateStr = object.get_expDt().toString();
            SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
            Date date;
            try {
                // If parsing fails, the expiry field stays blank.
                date = curFormater.parse(dateStr);
                // dd/MM/yyyy, of which only dd/MM is shown
                String sb = String.format("%1$td/%1$tm/%1$tY", date);
                // Day and month are always two digits each, so the first five characters are
                // exactly day, slash and month.
                String newDateStr = sb.substring(0,5);
                viewHolder.txtexpDate.setText(newDateStr);
            }
            catch (ParseException exc) {
                exc.getMessage();
            }
        }
        catch (Exception exc)
        {
            // Any failure in binding ends here and the row is still returned; nothing is logged or
            // shown.
            exc.getMessage();
        }

        return convertView;
    }
}
