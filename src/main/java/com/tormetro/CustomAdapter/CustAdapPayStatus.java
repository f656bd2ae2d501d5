/*
 * Adapts a list of payment requests to list rows showing reference number, transfer mode,
 * requested and approved amounts, status, bank name and code, and request and approval dates. The
 * given list is used by reference, and arraylist receives a copy of its elements at construction.
 * getView reuses rows through a holder kept in the view tag and fills all nine labels from one
 * element. setSelectedIndex stores a position and forces a redraw. getView does not read that
 * position or set any background, so rows keep their layout's own.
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

public class CustAdapPayStatus extends BaseAdapter {
    Activity context;
    List<PaymentStatusGetSet> GCNOSList;
    private int selectedIndex;
    private int selectedColor = Color.parseColor("#525050");
    private final int[] colors = {Color.argb(170, 0, 0, 0), Color.argb(170, 95, 95, 95)};
    String testListner = "yes";
    int i = 0;
    private ArrayList<PaymentStatusGetSet> arraylist;

    public CustAdapPayStatus(Activity context,
                             List<PaymentStatusGetSet> GCursListdetail) {

        this.context = context;
        GCNOSList = GCursListdetail;
        selectedIndex = -1;
        this.arraylist = new ArrayList<PaymentStatusGetSet>();
        this.arraylist.addAll(GCNOSList);
    }

    public void setSelectedIndex(int ind) {
        selectedIndex = ind;

        // Asks the list to rebind its visible rows.
        notifyDataSetChanged();
        testListner = "no";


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
        // Equal elements share the id of the first of them, because indexOf stops at the first
        // equal entry.
        return GCNOSList.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        LayoutInflater inflater = context.getLayoutInflater();
        final ViewHolder holder;

        // The nine labels are looked up only when a row is first inflated; later calls take them
        // from the tag.
        if (convertView == null) {
            row = inflater.inflate(R.layout.paymentstatus_rows, null);
            holder = new ViewHolder();
            holder.txtRefNo = (TextView) row.findViewById(R.id.lblRefNo);
            holder.txtModePayment = (TextView) row.findViewById(R.id.lblModePayment);
            holder.txtReqAmnt = (TextView) row.findViewById(R.id.lblReqamnt);
            holder.txtAccpAmnt = (TextView) row.findViewById(R.id.lblAccptamnt);
            holder.txtStatus = (TextView) row.findViewById(R.id.lblStatus);
            holder.txtBankName = (TextView) row.findViewById(R.id.bankName);
            holder.txtBankCode = (TextView) row.findViewById(R.id.bankCode);
            holder.txtReqDate = (TextView) row.findViewById(R.id.lblReqDate);
            holder.txtAccpDate = (TextView) row.findViewById(R.id.lblAcceptedDate);

            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        PaymentStatusGetSet bcm = (PaymentStatusGetSet)this.getItem(position);

        // Only the bank code gets a prefix label. By string concatenation, a null code would show
        // as "Bank Code : null".
        holder.txtBankCode.setText("Bank Code : "+bcm.get_bankCode());
        holder.txtRefNo.setText(bcm.get_tokenNo());
        holder.txtModePayment.setText(bcm.get_modeTransfer());
        holder.txtReqAmnt.setText(bcm.get_amountRequested());
        holder.txtAccpAmnt.setText(bcm.get_approvedCredit());
        holder.txtStatus.setText(bcm.get_Status());
        holder.txtBankName.setText(bcm.get_bankName());
        holder.txtReqDate.setText(bcm.get_requestDate());
        holder.txtAccpDate.setText(bcm.get_approvedDate());

        return row;
    }


    private class ViewHolder {
        TextView txtRefNo, txtModePayment, txtReqAmnt, txtAccpAmnt, txtStatus,txtBankName,txtBankCode,txtReqDate,txtAccpDate;
    }


}
