/*
 * Binds obligation records, one card per exchange, into recycled views showing exchange, future
 * MTM, premium and turnover figures. The obligation value's sign sets the background of two status
 * buttons: red when negative, the primary dark colour otherwise. The adapter shows the caller's
 * list directly, with no snapshot, filter or selected row. Any exception while binding is
 * swallowed, and the view is returned as far as it got.
 */
package com.tormetro.CustomAdapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.tormetro.BranchMbos.R;

import java.util.List;

/**
 * CustAdaOblig class lists obligation cards per exchange.
 */
public class CustAdaOblig extends BaseAdapter {

    Activity context;

    private final int[] colors = new int[] { 0xaa000000,0xaa5f5f5f};
    String testListner="yes";

    int i=0;
    /**
     * The caller's list itself; changes the caller makes show after the next redraw.
     */
    List<ObligGetset> GCNOSList;

    public CustAdaOblig(Activity context, List<ObligGetset> GCNOS_List) {
        this.context = context;
        GCNOSList = GCNOS_List;
    }

    @Override
    public int getCount() {

        return GCNOSList.size();
    }

    @Override
    public Object getItem(int i) {

        return GCNOSList.get(i);
    }

    @Override
    public long getItemId(int i) {

        // Returns the first equal element's index, so equal duplicates share the earlier one's id.
        return GCNOSList.indexOf(getItem(i));
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        LayoutInflater inflater = context.getLayoutInflater();

        ViewHolder holder;

        try {

            // A new card is inflated and its children looked up once; a recycled card reuses the
            // holder from its tag.
            if (view == null)
            {
                view = inflater.inflate(R.layout.oblig_card_row, null);

                holder = new ViewHolder();

                holder.txtExch = (TextView) view.findViewById(R.id.lblExch);
                holder.txtObligation = (TextView) view.findViewById(R.id.lblOblig);
                holder.txtFutureMtm = (TextView) view.findViewById(R.id.lblFutMtm);
                holder.txtPremium = (TextView) view.findViewById(R.id.lblprem);
                holder.txtTurnOver = (TextView) view.findViewById(R.id.lblTurnOver);
                holder.txtRetailTurnover = (TextView) view.findViewById(R.id.lblRelTurnOver);
                holder.txtInstTurnover = (TextView) view.findViewById(R.id.lblInstTurnover);
                holder.btnstatusR = (Button) view.findViewById(R.id.statusR);
                holder.btnstatusB = (Button) view.findViewById(R.id.statusB);

                view.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) view.getTag();
            }

                ObligGetset obligGetset = (ObligGetset) getItem(position);

                holder.txtExch.setText(obligGetset.get_Exch());
                holder.txtFutureMtm.setText(obligGetset.get_FutMtm());

                // The label is added here; the other figures are shown as given.
                holder.txtPremium.setText("Premium  : " + obligGetset.get_Premium());
                holder.txtTurnOver.setText(obligGetset.get_TurnOver());
                holder.txtRetailTurnover.setText(obligGetset.get_RetailTurnover());
                holder.txtInstTurnover.setText(obligGetset.get_InstTurnover());
                // Set before the parse, so the obligation text shows even when it is not a number;
                // the status colours are reset first so a recycled view does not keep old colours.
                holder.txtObligation.setText(obligGetset.get_Oblig());
                holder.btnstatusB.setBackgroundResource(R.color.colorPrimaryDark);
                holder.btnstatusR.setBackgroundResource(R.color.colorPrimaryDark);

                // Example: "-12.5" turns both status buttons red; "0" or "40" keeps the primary
                // dark colour, as does "NaN". Text that is not a number throws
                // NumberFormatException, which the catch swallows.
                if(Double.valueOf(Double.parseDouble(obligGetset.get_Oblig())) < 0.00)
                {
                    holder.txtObligation.setText(obligGetset.get_Oblig());
                    holder.btnstatusB.setBackgroundResource(R.color.red);
                    holder.btnstatusR.setBackgroundResource(R.color.red);
                }
                else
                {
                    holder.txtObligation.setText(obligGetset.get_Oblig());
                    holder.btnstatusB.setBackgroundResource(R.color.colorPrimaryDark);
                    holder.btnstatusR.setBackgroundResource(R.color.colorPrimaryDark);
                }
            }
        catch (Exception ex)
            {
                // The exception is only read, not logged; if inflating a new card failed, the view
                // is still null when it is returned.
                ex.getMessage();
            }
        return view;
    }

    private class ViewHolder {
        TextView txtExch;
        TextView txtObligation;
        TextView txtFutureMtm;
        TextView txtPremium;
        TextView txtTurnOver;
        TextView txtRetailTurnover;
        TextView txtInstTurnover;
        Button btnstatusR;
        Button btnstatusB;
    }
}
