/*
 * Drives a list view of UnPledgeTab2GetSet items that shows scrip code, request date, requested
 * and given quantities, scrip name and a quantity from get_NBENQTY. It has a text filter, one
 * highlighted row, and a tap on a row opens a detail dialog. The constructor keeps the caller's
 * list as the live list and copies its items into a master list. filter rebuilds the live list
 * from that copy, and getCount, getItem and getView read the live list. getView binds each row and
 * attaches a click listener that fills a dialog from the same item, so the dialog always matches
 * the row as it was last bound.
 */
package com.tormetro.CustomAdapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.tormetro.BranchMbos.R;
import com.tormetro.Common.Constants;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustomUnPledgeTab2 extends BaseAdapter {

    private class ViewHolder {
        TextView txtScripCode, txtReqDate, txtReqQty, txtQtyGiven, txtScipName, txtMarginQty;
        RelativeLayout mainLayout;
    }

    Activity context;
    /**
     * This is the live list shared with the caller. filter clears and refills this same object, so
     * the caller sees the filtered contents too.
     */
    List<UnPledgeTab2GetSet> UltDelList = null;
    double quant, quant1, nMktRt, nMktRt1, nValFact, nValFact1, tot;
    private int selectedColor = Color.parseColor("#525050");
    private int selectedIndex;
    /**
     * Snapshot taken at construction. Items added to the caller's list later are not in it and are
     * lost on the next filter call.
     */
    private ArrayList<UnPledgeTab2GetSet> arraylist;

    // Alternating row background colours
    private final int[] colors = new int[]{
            0xaa000000, 0xaa2c2c2c
    };
    String testListner = "yes";
    int i = 0;
    double freeqty = 0.00;
    double tot1 = 0.00;
    DecimalFormat df = new DecimalFormat("0.0000");

    public CustomUnPledgeTab2(Activity context, List<UnPledgeTab2GetSet> listRefDetails) {
        this.context = context;
        UltDelList = listRefDetails;
        // -1 means no row is highlighted until setSelectedIndex is called.
        selectedIndex = -1;
        this.arraylist = new ArrayList<UnPledgeTab2GetSet>();
        this.arraylist.addAll(listRefDetails);
    }

    /**
     * notifyDataSetChanged makes the list call getView again, so the old row loses the highlight
     * colour and the new one gets it.
     */
    public void setSelectedIndex(int ind) {
        selectedIndex = ind;
        notifyDataSetChanged();
        testListner = "no";
    }

    @Override
    public int getCount() {
        return UltDelList.size();
    }

    @Override
    public Object getItem(int position) {
        return UltDelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the index of the first element equal to the item at this position. This equals
        // position unless an earlier element is equal to it.
        return UltDelList.indexOf(getItem(position));
    }

    /**
     * Matches case-insensitively as a substring of the scrip code or the scrip name. For example,
     * "inf" keeps an item named "Infra Ltd". An empty string restores every item from the
     * snapshot.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        UltDelList.clear();
        if (charText.length() == 0) {
            UltDelList.addAll(arraylist);
        } else {
            for (UnPledgeTab2GetSet wp : arraylist) {
                if (wp.get_CSCRIPCODE().toLowerCase(Locale.getDefault())
                        .contains(charText) || wp.get_CSCRIPNAME().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    UltDelList.add(wp);
                }
            }
        }

        notifyDataSetChanged();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        ViewHolder viewHolder;

        // New rows are inflated once and cache their views in a ViewHolder tag. Recycled rows
        // reuse that holder instead of searching the layout again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layou_popup_unpledge_tab2, null);
            viewHolder = new ViewHolder();

            viewHolder.txtScripCode = (TextView) convertView.findViewById(R.id.lblScripCode);
            viewHolder.txtReqDate = (TextView) convertView.findViewById(R.id.lblReqDate);
            viewHolder.txtReqQty = (TextView) convertView.findViewById(R.id.lblreqQty);
            viewHolder.txtQtyGiven = (TextView) convertView.findViewById(R.id.lblQtyGiven);
            viewHolder.txtScipName = (TextView) convertView.findViewById(R.id.Detail);
            viewHolder.txtMarginQty = (TextView) convertView.findViewById(R.id.lblMarginQty);
            viewHolder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.mainLayout);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();
        AnimationUtils.loadAnimation(context, R.anim.wave_scale);

        // Unselected rows alternate by position. Position 4 gets colors[0] and position 5 gets
        // colors[1].
        if (selectedIndex != -1 && position == selectedIndex) {
            convertView.setBackgroundColor(selectedColor);
        } else {
            convertView.setBackgroundColor(colors[position % colors.length]);
        }

        // The item is read into a local that the click listener below captures. A recycled row's
        // listener is replaced on each bind, so a tap always refers to the item currently shown.
        UnPledgeTab2GetSet ultDelLst = (UnPledgeTab2GetSet) getItem(position);
        try {
            viewHolder.txtScripCode.setText(ultDelLst.get_CSCRIPCODE());
            viewHolder.txtReqDate.setText(ultDelLst.get_DREQUESTDATE());
            viewHolder.txtReqQty.setText(ultDelLst.get_NREQUESTEDQTY());
            viewHolder.txtScipName.setText(ultDelLst.get_CSCRIPNAME());
            viewHolder.txtQtyGiven.setText(ultDelLst.get_NQUANTITYTGIVEN());
            viewHolder.txtMarginQty.setText(ultDelLst.get_NBENQTY());


            // Each bind sets a new listener on the row's main layout. The previous listener, which
            // held the earlier item, is discarded.
            viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is built fresh on every tap, without a title, and can be
                    // dismissed with back or an outside tap. Its layout repeats the row's fields
                    // and adds a detail block.
                    final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(true);
                    dialog.setContentView(R.layout.popup_unpledge_tab2_fragment_detailview);
                    TextView txtReqDate = (TextView) dialog.findViewById(R.id.lblReqDate);
                    TextView txtScripCode = (TextView) dialog.findViewById(R.id.lblScripCode);
                    TextView txtMarginQty = (TextView) dialog.findViewById(R.id.lblMarginQty);
                    TextView txtReqQty = (TextView) dialog.findViewById(R.id.lblreqQty);
                    TextView txtQtyGiven = (TextView) dialog.findViewById(R.id.lblQtyGiven);
                    TextView txtScipName = (TextView) dialog.findViewById(R.id.Detail);
                    TextView detail_txtReqDate = (TextView) dialog.findViewById(R.id.txtReqDate);
                    TextView detail_txtEntryDoneOn = (TextView) dialog.findViewById(R.id.txtEntryDoneOn);
                    TextView detail_txtscripcode = (TextView) dialog.findViewById(R.id.txtscripcode);
                    TextView detail_txtStatus = (TextView) dialog.findViewById(R.id.txtStatus);
                    TextView detail_txtReqQty = (TextView) dialog.findViewById(R.id.txtReqQty);
                    TextView detail_txtAcceptedQty = (TextView) dialog.findViewById(R.id.txtAcceptedQty);
                    TextView detail_txtMarginId = (TextView) dialog.findViewById(R.id.txtMarginId);
                    TextView detail_txtMarginAc = (TextView) dialog.findViewById(R.id.txtMarginAc);
                    TextView detail_txtClientDpId = (TextView) dialog.findViewById(R.id.txtClientDpId);
                    TextView detail_txtDPCode = (TextView) dialog.findViewById(R.id.txtDPCode);
                    TextView detail_txtActive = (TextView) dialog.findViewById(R.id.txtActive);
                    TextView detail_txtMakerChecker = (TextView) dialog.findViewById(R.id.txtMakerChecker);
                    TextView detail_txtCheckedBy = (TextView) dialog.findViewById(R.id.txtCheckedBy);
                    TextView detail_txtCheckedOn = (TextView) dialog.findViewById(R.id.txtCheckedOn);

                    try {

                        txtReqDate.setText(ultDelLst.get_DREQUESTDATE());
                        txtScripCode.setText(ultDelLst.get_CSCRIPCODE());
                        txtMarginQty.setText(ultDelLst.get_NBENQTY());
                        txtReqQty.setText(ultDelLst.get_NREQUESTEDQTY());
                        txtQtyGiven.setText(ultDelLst.get_NQUANTITYTGIVEN());
                        txtScipName.setText(ultDelLst.get_CSCRIPNAME());


                        // Detail values are prefixed with ": ", so each one reads as "label:
                        // value" next to a label in the layout.
                        detail_txtEntryDoneOn.setText(": " + ultDelLst.get_DENTRYDONEON());
                        detail_txtReqDate.setText(": " + ultDelLst.get_DREQUESTDATE());
                        detail_txtscripcode.setText(": " + ultDelLst.get_CSCRIPCODE());
                        detail_txtMarginId.setText(": " + ultDelLst.get_CBENDPID());
                        detail_txtReqQty.setText(": " + ultDelLst.get_NREQUESTEDQTY());
                        // The accepted-quantity line shows the same get_NBENQTY value as the
                        // margin-quantity header.
                        detail_txtAcceptedQty.setText(": " + ultDelLst.get_NBENQTY());
                        detail_txtMarginAc.setText(": " + ultDelLst.get_CBENDPCODE());
                        detail_txtClientDpId.setText(": " + ultDelLst.get_CCLIENTDPID());
                        detail_txtDPCode.setText(": " + ultDelLst.get_CCLIENTDPCODE());
                        // Only the exact string "1" shows Y; any other value shows N. If the
                        // getter returns null, equals throws and control goes to the catch block,
                        // so the dialog is not shown.
                        if (ultDelLst.get_NINACTIVE().equals("1")) {
                            detail_txtActive.setText(": " + "Y");
                        } else {
                            detail_txtActive.setText(": " + "N");
                        }
                        detail_txtStatus.setText(": " + ultDelLst.get_CSTATUS());
                        detail_txtMakerChecker.setText(": " + ultDelLst.get_CMAKERCHEQUER());
                        detail_txtCheckedBy.setText(": " + ultDelLst.get_CCHECKEDBY());
                        detail_txtCheckedOn.setText(": " + ultDelLst.get_DCHECKEDON());

                        // show is the last step in the try block. If any lookup or setText before
                        // it throws, the user gets the toast instead of a half-filled dialog.
                        dialog.show();
                    } catch (Exception e) {
                        // On failure, the drawing cache is enabled on the activity's root view and
                        // the exception text is stored in the shared Constants.Errormsg field
                        // before the short toast appears.
                        context.getWindow().getDecorView().getRootView().setDrawingCacheEnabled(true);
                        Constants.Errormsg = e.toString();
                        Toast.makeText(context, "Something went Wrong Please Try Later", Toast.LENGTH_SHORT).show();
                    }
                }

            });

        } catch (Exception e) {
            // An exception while binding the row is swallowed. The partly bound row is still
            // returned, so the list keeps drawing.
            e.getMessage();
        }

        return convertView;
    }
}
