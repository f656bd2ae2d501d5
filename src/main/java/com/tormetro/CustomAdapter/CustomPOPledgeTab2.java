/*
 * Adapts a list of pledge records to a ListView. It supports text search, a highlighted row and a
 * detail popup opened by tapping a row. The constructor keeps the caller's list, which is the one
 * shown, and takes a one-time snapshot copy of it. filter() empties the shown list and refills it
 * from that snapshot, so records added to the caller's list after construction are lost at the
 * next filter. getView() reuses row views through a tagged ViewHolder, colours each row, binds the
 * record's fields and attaches a click listener. That listener builds a new Dialog showing the
 * same record in more detail.
 */
package com.tormetro.CustomAdapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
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

public class CustomPOPledgeTab2 extends BaseAdapter {
    Activity context;
    /**
     * The caller's list object is displayed and edited in place by filter(), so the caller sees
     * the filtered contents too.
     */
    List<PoPledgeTab2GetSet> UltDelList = null;

    private int selectedColor = Color.parseColor("#525050");
    /**
     * Two row colours picked by position parity when a row is not selected.
     */
    private final int[] colors = new int[]{0xAA000000, 0xAA2C2C2C};

    /**
     * -1 means no row is highlighted; set by setSelectedIndex().
     */
    private int selectedIndex;
    String testListner="yes";
    DecimalFormat df = new DecimalFormat("0.0000");
    double tot;
    double quant, quant1, nMktRt, nValFact, nMktRt1, nValFact1;
    int i = 0;
    double freeqty = 0;
    double tot1 = 0;
    /**
     * Snapshot of every record at construction time; it is the source filter() rebuilds from.
     */
    private ArrayList<PoPledgeTab2GetSet> arraylist;


    public CustomPOPledgeTab2(Activity context, List<PoPledgeTab2GetSet> UltDelList) {
        this.context = context;
        this.UltDelList = UltDelList;
        selectedIndex = -1;

        // Copying first matters because filter() clears UltDelList, which would otherwise lose the
        // full set.
        arraylist = new ArrayList<PoPledgeTab2GetSet>();
        this.arraylist.addAll(UltDelList);

    }

    /**
     * Stores the highlighted position and forces a redraw so getView() repaints backgrounds with
     * the new selection.
     */
    public void setSelectedIndex(int ind) {
        selectedIndex = ind;
        notifyDataSetChanged();

        testListner="no";
    }

    /**
     * Cached child views for one row, stored as the row's tag so findViewById runs only when a row
     * is first inflated.
     */
    private class ViewHolder {
        TextView txtScripCode, txtTxnDate, txtPsnNo, txtPrsNo, txtReqQty, txtScipName, txtPledge, txtStatus;
        RelativeLayout mainLayout;
    }

    public int getCount() {
        return UltDelList.size();
    }

    public Object getItem(int position) {
        return UltDelList.get(position);
    }

    public long getItemId(int position) {
        // indexOf compares with equals, so if two entries are equal both report the index of the
        // first one.
        return UltDelList.indexOf(getItem(position));
    }

    /**
     * Matching is a case-insensitive substring test on scrip code or scrip name; e.g. "ab1"
     * matches code "XAB12". An empty string restores the whole snapshot.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // The shown list is cleared before repopulating, so each call starts from the full
        // snapshot rather than narrowing the previous result.
        UltDelList.clear();
        if (charText.length() == 0) {
            UltDelList.addAll(arraylist);

        } else {
            for (PoPledgeTab2GetSet ul : arraylist) {

                if (ul.get_CSCRIPCODE().toLowerCase(Locale.getDefault()).contains(charText) || ul.get_CSCRIPNAME().toLowerCase(Locale.getDefault()).contains(charText)) {
                    UltDelList.add(ul);
                }
            }
        }
        // Tells the ListView the contents changed so visible rows are rebound.
        notifyDataSetChanged();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @SuppressLint("ResourceAsColor")
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater inflater = context.getLayoutInflater();
        // Inflate and look up child views only for a new row; recycled rows reuse the holder from
        // their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_popledge_tab2, null);
            holder = new ViewHolder();
            holder.txtScripCode = (TextView) convertView.findViewById(R.id.lblScripCode);
            holder.txtTxnDate = (TextView) convertView.findViewById(R.id.lblTxnDate);
            holder.txtPsnNo = (TextView) convertView.findViewById(R.id.lblPsnNo);
            holder.txtReqQty = (TextView) convertView.findViewById(R.id.lblreqQty);
            holder.txtPledge = (TextView) convertView.findViewById(R.id.lblPledge);
            holder.txtScipName = (TextView) convertView.findViewById(R.id.Detail);
            holder.txtStatus = (TextView) convertView.findViewById(R.id.lblStatus);
            holder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.mainLayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.wave_scale);


        // The background is set on every call because a recycled view keeps its old colour. With
        // selectedIndex 4, row 4 gets selectedColor; row 5 gives 5 % 2 = 1 and gets colors[1].
        if (selectedIndex != -1 && position == selectedIndex) {
            convertView.setBackgroundColor(selectedColor);

        } else {
            int colorPos = position % colors.length;
            convertView.setBackgroundColor(colors[colorPos]);
        }

        // Declared final so the click listener below shows this row's record.
        final PoPledgeTab2GetSet ultDelLst = (PoPledgeTab2GetSet) getItem(position);

        // Any exception while binding is caught and ignored, and the row view is still returned.
        try {
            holder.txtScripCode.setText(ultDelLst.get_CSCRIPCODE());
            holder.txtTxnDate.setText(ultDelLst.get_DTRANSACTIONDATE());
            holder.txtPsnNo.setText(ultDelLst.get_NDPTRANSACTIONNO());
            holder.txtReqQty.setText(ultDelLst.get_NREQUESTEDQTY());
            holder.txtScipName.setText(ultDelLst.get_CSCRIPNAME());
            holder.txtPledge.setText(ultDelLst.get_NACCEPETEDQTY());
            holder.txtStatus.setText(ultDelLst.get_CSTATUS());


            // The listener is replaced on each bind, so a recycled row opens the dialog for its
            // current record, not a previous one.
            holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {


                    // A fresh untitled, cancelable dialog is built on every tap.
                    final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(true);
                    dialog.setContentView(R.layout.pop_popledge_tab2_fragment_detailview);
                    TextView lblTxnDate = dialog.findViewById(R.id.lblTxnDate);
                    TextView lblScripCode = dialog.findViewById(R.id.lblScripCode);
                    TextView lblPsnNo = dialog.findViewById(R.id.lblPsnNo);
                    TextView lblreqQty = dialog.findViewById(R.id.lblreqQty);
                    TextView lblPledge = dialog.findViewById(R.id.lblPledge);
                    TextView Detail = dialog.findViewById(R.id.Detail);
                    TextView lblStatus = dialog.findViewById(R.id.lblStatus);
                    TextView txtReqDate = dialog.findViewById(R.id.txtReqDate);
                    TextView txtScripCode = dialog.findViewById(R.id.txtScripCode);
                    TextView txtUserName = dialog.findViewById(R.id.txtUserName);
                    TextView txtAcceptDate = dialog.findViewById(R.id.txtAcceptDate);
                    TextView txtReqQty = dialog.findViewById(R.id.txtReqQty);
                    TextView txtAcceptedQty = dialog.findViewById(R.id.txtAcceptedQty);
                    TextView txtPrfNo = dialog.findViewById(R.id.txtPrfNo);
                    TextView txtPSNNo = dialog.findViewById(R.id.txtPSNNo);
                    TextView txtPledgeeDPID = dialog.findViewById(R.id.txtPledgeeDPID);
                    TextView txtPledgeeDPCode1 = dialog.findViewById(R.id.txtPledgeeDPCode1);
                    TextView txtStatus = dialog.findViewById(R.id.txtStatus);
                    TextView txtEntryDoneAt = dialog.findViewById(R.id.txtEntryDoneAt);

                    // Detail values are shown with a ": " prefix after their labels in the popup
                    // layout.
                    try {
                        lblTxnDate.setText(ultDelLst.get_DTRANSACTIONDATE());
                        txtScripCode.setText(": " + ultDelLst.get_CSCRIPCODE());
                        lblScripCode.setText(ultDelLst.get_CSCRIPCODE());
                        lblPsnNo.setText(ultDelLst.get_NDPTRANSACTIONNO());
                        lblreqQty.setText(ultDelLst.get_NREQUESTEDQTY());
                        lblPledge.setText(ultDelLst.get_NACCEPETEDQTY());
                        Detail.setText(ultDelLst.get_CSCRIPNAME());
                        lblStatus.setText(ultDelLst.get_CSTATUS());

                        txtReqDate.setText(": " + ultDelLst.get_DREQUESTDATE());
                        txtUserName.setText(": " + ultDelLst.get_CUSERNAME());
                        txtAcceptDate.setText(": " + ultDelLst.get_DTRANSACTIONDATE());
                        txtReqQty.setText(": " + ultDelLst.get_NREQUESTEDQTY());
                        txtAcceptedQty.setText(": " + ultDelLst.get_NACCEPETEDQTY());
                        txtPrfNo.setText(": " + ultDelLst.get_CPRFNUMBER());
                        txtPSNNo.setText(": " + ultDelLst.get_NDPTRANSACTIONNO());
                        txtPledgeeDPID.setText(": " + ultDelLst.get_CPLEDGEEDPID());
                        txtPledgeeDPCode1.setText(": " + ultDelLst.get_CPLEDGEEDPCODE());
                        txtStatus.setText(": " + ultDelLst.get_CSTATUS());
                        txtEntryDoneAt.setText(": " + ultDelLst.get_CENTRYDONEAT());

                        // The dialog is shown only after every field is filled; if any step above
                        // throws, it is never shown.
                        dialog.show();

                    } catch (Exception ex) {
                        context.getWindow().getDecorView().getRootView().setDrawingCacheEnabled(true);
                        // The error text is stored in a shared static field and the user gets a
                        // short toast instead.
                        Constants.Errormsg=ex.toString();
                        Toast.makeText(context, "Something went Wrong Please Try Later", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        } catch (Exception ex) {
            ex.getMessage();
        }



        // Returns the new or recycled row, with its background already set even if binding failed.
        return convertView;
    }



}
