/*
 * Displays a list of pledge rows, each with a scrip code, name, allowable quantity, market rate
 * and valuation factor, plus an editable quantity and its computed value. Two lists are kept.
 * UltDelList is what is displayed and what filter() rebuilds. arraylist holds every row, in the
 * order that Constants.poPledgeQuantity also follows. When the quantity field loses focus, the
 * entry is checked against zero and the allowable quantity, and a replacement row with the
 * resulting quantity is written into both lists by scrip code. Constants.poPledgeQuantity and
 * Constants.pledgeStatus record the outcome, and tapping a row opens a dialog with more of that
 * row's fields.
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
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.tormetro.BranchMbos.R;
import com.tormetro.Common.Constants;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * getCount, getItem and getItemId all read UltDelList, so every position the adapter hands out
 * refers to the filtered rows and not to arraylist.
 */
public class CustomPOPledgeTab1 extends BaseAdapter {

    /**
     * Used to inflate rows, build the detail dialog and show toasts.
     */
    Activity context;
    /**
     * The caller's own list object, changed in place by filter() and setDisplayedRows(), so the
     * caller sees those changes too.
     */
    List<PoPledgeTab1GetSet> UltDelList = null;
    /**
     * A value of -1 means no row is highlighted; any other value is a position in the displayed
     * list.
     */
    private int selectedIndex;
    private int selectedColor = Color.parseColor("#525050");
    /**
     * Unselected rows alternate between these two colours by position parity.
     */
    private final int[] colors = new int[]{Color.parseColor("#AA000000"),
            Color.parseColor("#AA2C2C2C")};
    /**
     * Scratch values that each bind, dialog and focus check overwrite, so nothing should rely on
     * them keeping a value between calls.
     */
    double quant, nMktRt, nValFact, tot, nMktRt1, nValFact1, quant1, tot1;
    String testListner = "yes";
    int i = 0;
    /**
     * Locale.US fixes the decimal separator as '.', whatever the device locale, so df output can
     * go back through Double.parseDouble. Four decimals are always printed, e.g. 941.25 becomes
     * "941.2500".
     */
    DecimalFormat df = new DecimalFormat("0.0000", DecimalFormatSymbols.getInstance(Locale.US));
    int pos = 0;
    /**
     * The upper limit for an entered quantity, read from the row's allowable quantity during each
     * focus check.
     */
    double freeqty = 0;
    /**
     * The unfiltered rows, copied once in the constructor and updated only by the focus listener.
     * filter() rebuilds the displayed list from it.
     */
    private ArrayList<PoPledgeTab1GetSet> arraylist;

    /**
     * The caller's list is kept by reference, while arraylist is a separate copy taken now, so
     * rows added to the caller's list later never come back through filter().
     */
    public CustomPOPledgeTab1(Activity context,
                              List<PoPledgeTab1GetSet> ultDelLst) {
        this.context = context;
        this.UltDelList = ultDelLst;
        selectedIndex = -1;
        this.arraylist = new ArrayList<PoPledgeTab1GetSet>();
        this.arraylist.addAll(UltDelList);
    }

    /**
     * notifyDataSetChanged makes every visible row rebind, so the old highlighted row drops its
     * colour and the new one takes it. Besides the highlight, this also sets testListner to "no".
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
    public Object getItem(int i) {
        return UltDelList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // indexOf returns the first equal element, so for distinct rows this equals the position,
        // while a repeated equal entry reports the index of its first occurrence.
        return UltDelList.indexOf(getItem(i));
    }

    // Filters the list by scrip code or scrip name
    public void filter(String charText) {
        // Both the query and the fields are lowercased with the default locale, so the match
        // ignores case: "abc" matches a code "XABC1". A null query throws here.
        charText = charText.toLowerCase(Locale.getDefault());
        // The displayed list is emptied first and refilled only from arraylist, so an empty query
        // restores every row, including any replaced by the focus listener, in arraylist order.
        UltDelList.clear();
        if (charText.length() == 0) {
            UltDelList.addAll(arraylist);
        } else {
            // A row is kept when the query is a substring of either its scrip code or its scrip
            // name, and kept rows stay in arraylist order.
            for (PoPledgeTab1GetSet wp : arraylist) {
                if (wp.get_CSCRIPCODE().toLowerCase(Locale.getDefault())
                        .contains(charText)
                        || wp.get_CSCRIPNAME().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    UltDelList.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = context.getLayoutInflater();
        final com.tormetro.CustomAdapter.CustomPOPledgeTab1.ViewHolder holder;

        // A new row view is inflated only when no recycled view is passed in. A recycled view
        // brings back its cached holder instead.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_popledge_tab1, null);

            holder = new com.tormetro.CustomAdapter.CustomPOPledgeTab1.ViewHolder();
            holder.txtScripCode = (TextView) view.findViewById(R.id.lblScrCd);
            holder.txtTotal = (TextView) view.findViewById(R.id.Total);
            holder.txtFreeQty = (TextView) view.findViewById(R.id.lblFreeQty);
            holder.txtShortScript = (TextView) view.findViewById(R.id.Detail);
            holder.edtTotal = (EditText) view.findViewById(R.id.edtQtyPledge);
            holder.txtMarket = (TextView) view.findViewById(R.id.lblMarket);
            holder.txtValFactor = (TextView) view
                    .findViewById(R.id.lblvalFactor);
            holder.mainLayout = (RelativeLayout) view
                    .findViewById(R.id.mainLayout);
            // Storing the holder as the tag lets later binds of a recycled view skip the
            // findViewById lookups.
            view.setTag(holder);
        } else {
            holder = (com.tormetro.CustomAdapter.CustomPOPledgeTab1.ViewHolder) view.getTag();
        }
        AnimationUtils.loadAnimation(context, R.anim.wave_scale);
        // Say selectedIndex is 3: position 3 gets selectedColor, position 4 gets colors[0] and
        // position 5 gets colors[1].
        if (selectedIndex != -1 && position == selectedIndex) {
            view.setBackgroundColor(selectedColor);
        } else {
            view.setBackgroundColor(colors[position % colors.length]);
        }
        // This bind-time row is captured by both listeners below, which read its rate, factor,
        // quantity and dialog fields.
        PoPledgeTab1GetSet ultDelLst = (PoPledgeTab1GetSet) getItem(position);
        // If any of the three numbers fails to parse, the rest of this block is skipped for the
        // row, including listener setup, and the view is returned as it stands.
        try {
            holder.txtScripCode.setText(ultDelLst
                    .get_CSCRIPCODE());
            holder.txtFreeQty.setText(ultDelLst.get_NALLOWABLE());
            holder.edtTotal.setText(ultDelLst
                    .get_NENTEREDQUANTITY());
            quant = Double.parseDouble(ultDelLst
                    .get_NENTEREDQUANTITY());
            nMktRt = Double.parseDouble(ultDelLst
                    .get_NMARKETRATE());
            nValFact = Double.parseDouble(ultDelLst
                    .get_NVALFACTOR());
            // The row value is quantity × market rate × valuation factor, e.g. 10 × 125.5 × 0.75 =
            // 941.25.
            tot = (quant * nMktRt) * nValFact;

            // Rounding through df and parsing back means String.valueOf drops trailing zeros. Here
            // 941.25 shows as "941.25", while the focus listener shows df output such as
            // "941.2500".
            tot = Double.parseDouble(df.format(tot));
            holder.txtTotal.setText(String.valueOf(tot));
            holder.txtShortScript.setText(ultDelLst
                    .get_CSCRIPNAME());
            holder.txtMarket.setText(ultDelLst.get_NMARKETRATE());
            holder.txtValFactor
                    .setText(ultDelLst
                            .get_NVALFACTOR());


            // Only the quantity field is made focusable. The display fields never take focus or
            // keyboard input.
            holder.txtTotal.setFocusable(false);
            holder.txtTotal.setFocusableInTouchMode(false);

            holder.txtShortScript.setFocusable(false);
            holder.txtShortScript.setFocusableInTouchMode(false);
            holder.txtScripCode.setFocusable(false);
            holder.txtScripCode.setFocusableInTouchMode(false);
            holder.txtFreeQty.setFocusable(false);
            holder.txtFreeQty.setFocusableInTouchMode(false);
            holder.txtMarket.setFocusable(false);
            holder.txtMarket.setFocusableInTouchMode(false);
            holder.txtValFactor.setFocusable(false);
            holder.txtValFactor.setFocusableInTouchMode(false);
            holder.edtTotal.setFocusable(true);
            holder.edtTotal.setFocusableInTouchMode(true);


            // The listener is replaced on every bind, and each tap builds a new dialog for the row
            // captured at that bind.
            holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(true);
                    dialog.setContentView(R.layout.pop_popledge_tab1_fragment_detailview);

                    TextView txtDisinCode = (TextView) dialog.findViewById(R.id.txtDisinCode);
                    TextView txtScripCode = (TextView) dialog.findViewById(R.id.txtScripCode);
                    TextView txtClientId = (TextView) dialog.findViewById(R.id.txtClientId);
                    TextView txtClientAccNo = (TextView) dialog.findViewById(R.id.txtClientAccNo);
                    TextView txtQtyMarked = (TextView) dialog.findViewById(R.id.txtQtyMarked);
                    TextView txtValueMarked = (TextView) dialog.findViewById(R.id.txtValueMarked);
                    TextView txtPOAQty = (TextView) dialog.findViewById(R.id.txtPOAQty);
                    TextView lblScrCd = (TextView) dialog.findViewById(R.id.lblScrCd);
                    TextView lblFreeQty = (TextView) dialog.findViewById(R.id.lblFreeQty);
                    TextView Detail = (TextView) dialog.findViewById(R.id.Detail);
                    TextView Total = (TextView) dialog.findViewById(R.id.Total);
                    TextView edtQtyPledge = (EditText) dialog.findViewById(R.id.edtQtyPledge);
                    TextView lblMarket = (TextView) dialog.findViewById(R.id.lblMarket);
                    TextView lblvalFactor = (TextView) dialog.findViewById(R.id.lblvalFactor);

                    // The dialog is shown only if every field below is set without an exception.
                    try {
                        // Labels in the dialog's top section get a ": " prefix, while the copies
                        // of the row labels show the bare values.
                        txtDisinCode.setText(": " + ultDelLst.get_CISINCODE());
                        txtScripCode.setText(": " + ultDelLst.get_CSCRIPCODE());
                        lblScrCd.setText(ultDelLst.get_CSCRIPCODE());

                        txtClientId.setText(": " + ultDelLst.get_CPOADPID());
                        txtClientAccNo.setText(": " + ultDelLst.get_CPOADPCODE());
                        txtQtyMarked.setText(": " + ultDelLst.get_NEARMARKQUANTITY());
                        txtValueMarked.setText(": " + ultDelLst.get_NEARMARKVALUE());
                        lblFreeQty.setText(ultDelLst.get_NALLOWABLE());
                        Detail.setText(ultDelLst.get_CSCRIPNAME());
                        lblMarket.setText(ultDelLst.get_NMARKETRATE());
                        lblvalFactor.setText(ultDelLst.get_NVALFACTOR());
                        txtPOAQty.setText(": " + ultDelLst.get_NFREEQUANTITY());

                        quant = Double.parseDouble(ultDelLst.get_NENTEREDQUANTITY());
                        nMktRt = Double.parseDouble(ultDelLst.get_NMARKETRATE());
                        nValFact = Double.parseDouble(ultDelLst.get_NVALFACTOR());

                        tot = (quant * nMktRt) * nValFact;

                        tot = Double.parseDouble(df.format(tot));
                        // Total and quantity are copied from the row's current text, not the
                        // stored row, so the dialog shows an edit still sitting in the row field.
                        Total.setText(holder.txtTotal.getText().toString());
                        edtQtyPledge.setText(holder.edtTotal.getText().toString());

                        dialog.show();
                    } catch (Exception err) {
                        context.getWindow().getDecorView().getRootView()
                                .setDrawingCacheEnabled(true);
                        Constants.Errormsg = err.toString();
                        Toast.makeText(context,
                                "Something went Wrong Please Try Later", Toast.LENGTH_SHORT).show();
                    }
                }
            });


            // Set again on every bind, so position and ultDelLst always refer to the row most
            // recently bound to this view. position indexes the displayed, possibly filtered,
            // list.
            holder.edtTotal
                    .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        public void onFocusChange(View v, boolean hasFocus) {
                            // Validation and storing happen only when the field loses focus.
                            // Gaining focus is handled in the else branch further down.
                            if (!hasFocus) {
                                try {
                                    // An empty field counts as zero: the row value shows "0.0000"
                                    // and the stored quantity becomes "0".
                                    if (holder.edtTotal.getText().toString().isEmpty()) {
                                        holder.txtTotal.setText("0.0000");

                                        // A new row object copies the listed fields of the
                                        // displayed row and sets its entered quantity to "0". The
                                        // old object in either list is replaced, not changed.
                                        PoPledgeTab1GetSet getSetValue = new PoPledgeTab1GetSet();
                                        getSetValue.set_NNEWENTEREDVALUE(UltDelList.get(position).get_NNEWENTEREDVALUE());
                                        getSetValue.set_CCLIENTCODE(UltDelList.get(position).get_CCLIENTCODE());
                                        getSetValue.set_CBRANCHCODE(UltDelList.get(position).get_CBRANCHCODE());
                                        getSetValue.set_CTERMINALCODE(UltDelList.get(position).get_CTERMINALCODE());
                                        getSetValue.set_CCLIENTNAME(UltDelList.get(position).get_CCLIENTNAME());
                                        getSetValue.set_CSCRIPCODE(UltDelList.get(position).get_CSCRIPCODE());
                                        getSetValue.set_CISINCODE(UltDelList.get(position).get_CISINCODE());
                                        getSetValue.set_CSCRIPNAME(UltDelList.get(position).get_CSCRIPNAME());
                                        getSetValue.set_CPOADPCODE(UltDelList.get(position).get_CPOADPCODE());
                                        getSetValue.set_CPOADPID(UltDelList.get(position).get_CPOADPID());
                                        getSetValue.set_DTRANSACTIONDATE(UltDelList.get(position).get_DTRANSACTIONDATE());
                                        getSetValue.set_NFREEQUANTITY(UltDelList.get(position).get_NFREEQUANTITY());
                                        getSetValue.set_NPRODCTCODE(UltDelList.get(position).get_NPRODCTCODE());
                                        getSetValue.set_NEARMARKQUANTITY(UltDelList.get(position).get_NEARMARKQUANTITY());
                                        getSetValue.set_NALLOWABLE(UltDelList.get(position).get_NALLOWABLE());
                                        getSetValue.set_NVALFACTOR(UltDelList.get(position).get_NVALFACTOR());
                                        getSetValue.set_NMARKETRATE(UltDelList.get(position).get_NMARKETRATE());
                                        getSetValue.set_NEARMARKVALUE(UltDelList.get(position).get_NEARMARKVALUE());
                                        getSetValue.set_NPOASTOCK(UltDelList.get(position).get_NPOASTOCK());
                                        getSetValue.set_NENTEREDQUANTITY("0");

                                        // The scrip code is the key that links the displayed row
                                        // to its places in arraylist and in
                                        // Constants.poPledgeQuantity.
                                        String ScripCode = UltDelList.get(position).get_CSCRIPCODE();

                                        // Every row whose trimmed scrip code matches is replaced,
                                        // not just the first. The index i comes from arraylist and
                                        // is reused for Constants.poPledgeQuantity, so both must
                                        // list the same rows in the same order. UltDelList may be
                                        // filtered, so setDisplayedRows finds its rows by code.
                                        for (int i = 0; i < arraylist.size(); i++) {
                                            String CheckScrpCode = arraylist.get(i).get_CSCRIPCODE();
                                            if (ScripCode.trim().equals(CheckScrpCode.trim())) {
                                                arraylist.set(i, getSetValue);
                                                Constants.poPledgeQuantity.set(i, "0");
                                            }
                                        }
                                        // The same object goes into the displayed list, so both
                                        // lists share it and a later filter() shows the zero.
                                        setDisplayedRows(ScripCode, getSetValue);

                                    } else if (!holder.edtTotal.getText().toString().isEmpty()) {
                                        try {
                                            v.getId();
                                            EditText et = (EditText) v;
                                            String sOrg = holder.edtTotal.getText()
                                                    .toString();
                                            // Text that is not a number throws here. The inner
                                            // catch then swallows it, leaving the lists, the total
                                            // and pledgeStatus as they were.
                                            quant = Double
                                                    .parseDouble(sOrg);
                                            nMktRt = Double
                                                    .parseDouble(ultDelLst
                                                            .get_NMARKETRATE());
                                            nValFact = Double
                                                    .parseDouble(ultDelLst
                                                            .get_NVALFACTOR());
                                            // The limit is the allowable quantity, the same value
                                            // the row shows in its free-quantity label.
                                            freeqty = Double.parseDouble(ultDelLst.get_NALLOWABLE());
                                            // With allowable 100, an entry of 100 is accepted, 150
                                            // goes to the over-limit branch and -5 goes to the
                                            // negative branch.
                                            if (quant >= 0) {
                                                if (quant <= freeqty) {
                                                    tot = (quant * nMktRt) * nValFact;
                                                    // With quantity 10, rate 125.5 and factor 0.75, the
                                                    // row value shows "941.2500".
                                                    holder.txtTotal.setText(df
                                                            .format(tot));

                                                    PoPledgeTab1GetSet getSetValue = new PoPledgeTab1GetSet();
                                                    getSetValue.set_NNEWENTEREDVALUE(UltDelList.get(position).get_NNEWENTEREDVALUE());
                                                    getSetValue.set_CCLIENTCODE(UltDelList.get(position).get_CCLIENTCODE());
                                                    getSetValue.set_CBRANCHCODE(UltDelList.get(position).get_CBRANCHCODE());
                                                    getSetValue.set_CTERMINALCODE(UltDelList.get(position).get_CTERMINALCODE());
                                                    getSetValue.set_CTERMINALCODE(UltDelList.get(position).get_CTERMINALCODE());
                                                    getSetValue.set_CCLIENTNAME(UltDelList.get(position).get_CCLIENTNAME());
                                                    getSetValue.set_CSCRIPCODE(UltDelList.get(position).get_CSCRIPCODE());
                                                    getSetValue.set_CISINCODE(UltDelList.get(position).get_CISINCODE());
                                                    getSetValue.set_CSCRIPNAME(UltDelList.get(position).get_CSCRIPNAME());
                                                    getSetValue.set_CPOADPCODE(UltDelList.get(position).get_CPOADPCODE());
                                                    getSetValue.set_CPOADPID(UltDelList.get(position).get_CPOADPID());
                                                    getSetValue.set_CPOADPID(UltDelList.get(position).get_CPOADPID());
                                                    getSetValue.set_DTRANSACTIONDATE(UltDelList.get(position).get_DTRANSACTIONDATE());
                                                    getSetValue.set_NFREEQUANTITY(UltDelList.get(position).get_NFREEQUANTITY());
                                                    getSetValue.set_NPRODCTCODE(UltDelList.get(position).get_NPRODCTCODE());
                                                    getSetValue.set_NEARMARKQUANTITY(UltDelList.get(position).get_NEARMARKQUANTITY());
                                                    getSetValue.set_NALLOWABLE(UltDelList.get(position).get_NALLOWABLE());
                                                    getSetValue.set_NVALFACTOR(UltDelList.get(position).get_NVALFACTOR());
                                                    getSetValue.set_NMARKETRATE(UltDelList.get(position).get_NMARKETRATE());
                                                    getSetValue.set_NEARMARKVALUE(UltDelList.get(position).get_NEARMARKVALUE());
                                                    getSetValue.set_NPOASTOCK(UltDelList.get(position).get_NPOASTOCK());
                                                    // The quantity is stored as typed, so "10.0" stays
                                                    // "10.0" in the row and in
                                                    // Constants.poPledgeQuantity.
                                                    getSetValue.set_NENTEREDQUANTITY(sOrg);

                                                    String ScripCode = UltDelList.get(position).get_CSCRIPCODE();

                                                    // pledgeStatus becomes true only when at least one
                                                    // arraylist row has the same trimmed code. With no
                                                    // match, it keeps its previous value.
                                                    for (int i = 0; i < arraylist.size(); i++) {
                                                        String CheckScrpCode = arraylist.get(i).get_CSCRIPCODE();
                                                        if (ScripCode.trim().equals(CheckScrpCode.trim())) {
                                                            arraylist.set(i, getSetValue);
                                                            Constants.poPledgeQuantity.set(i, sOrg);
                                                            Constants.pledgeStatus = true;
                                                        }
                                                    }
                                                    // The accepted row object is also placed in the
                                                    // displayed list, by code, so the shown and full
                                                    // lists stay in step.
                                                    setDisplayedRows(ScripCode, getSetValue);

                                                } else {
                                                    // Over the limit, the row is stored with quantity
                                                    // "0" in both lists and the poPledgeQuantity entry
                                                    // becomes "0", just as for an empty field.
                                                    PoPledgeTab1GetSet getSetValue = new PoPledgeTab1GetSet();
                                                    getSetValue.set_NNEWENTEREDVALUE(UltDelList.get(position).get_NNEWENTEREDVALUE());
                                                    getSetValue.set_CCLIENTCODE(UltDelList.get(position).get_CCLIENTCODE());
                                                    getSetValue.set_CBRANCHCODE(UltDelList.get(position).get_CBRANCHCODE());
                                                    getSetValue.set_CTERMINALCODE(UltDelList.get(position).get_CTERMINALCODE());
                                                    getSetValue.set_CCLIENTNAME(UltDelList.get(position).get_CCLIENTNAME());
                                                    getSetValue.set_CSCRIPCODE(UltDelList.get(position).get_CSCRIPCODE());
                                                    getSetValue.set_CISINCODE(UltDelList.get(position).get_CISINCODE());
                                                    getSetValue.set_CSCRIPNAME(UltDelList.get(position).get_CSCRIPNAME());
                                                    getSetValue.set_CPOADPCODE(UltDelList.get(position).get_CPOADPCODE());
                                                    getSetValue.set_CPOADPID(UltDelList.get(position).get_CPOADPID());
                                                    getSetValue.set_DTRANSACTIONDATE(UltDelList.get(position).get_DTRANSACTIONDATE());
                                                    getSetValue.set_NFREEQUANTITY(UltDelList.get(position).get_NFREEQUANTITY());
                                                    getSetValue.set_NPRODCTCODE(UltDelList.get(position).get_NPRODCTCODE());
                                                    getSetValue.set_NEARMARKQUANTITY(UltDelList.get(position).get_NEARMARKQUANTITY());
                                                    getSetValue.set_NALLOWABLE(UltDelList.get(position).get_NALLOWABLE());
                                                    getSetValue.set_NVALFACTOR(UltDelList.get(position).get_NVALFACTOR());
                                                    getSetValue.set_NMARKETRATE(UltDelList.get(position).get_NMARKETRATE());
                                                    getSetValue.set_NEARMARKVALUE(UltDelList.get(position).get_NEARMARKVALUE());
                                                    getSetValue.set_NPOASTOCK(UltDelList.get(position).get_NPOASTOCK());
                                                    getSetValue.set_NENTEREDQUANTITY("0");

                                                    String ScripCode = UltDelList.get(position).get_CSCRIPCODE();

                                                    for (int i = 0; i < arraylist.size(); i++) {
                                                        String CheckScrpCode = arraylist.get(i).get_CSCRIPCODE();
                                                        if (ScripCode.trim().equals(CheckScrpCode.trim())) {
                                                            arraylist.set(i, getSetValue);
                                                            Constants.poPledgeQuantity.set(i, "0");
                                                        }
                                                    }
                                                    setDisplayedRows(ScripCode, getSetValue);


                                                    Toast.makeText(context,
                                                            "Please enter quantity less than or equal to Free Quantity",
                                                            Toast.LENGTH_SHORT).show();
                                                    // Resetting the field to "0" is what the focus-gain
                                                    // branch later clears, so the user starts from an
                                                    // empty field.
                                                    holder.edtTotal.setText("0");
                                                    // A rejected entry marks the pledge state as not
                                                    // ready, even if other rows hold valid quantities.
                                                    Constants.pledgeStatus = false;
                                                }
                                            } else {
                                                // A negative entry changes neither list nor
                                                // Constants.poPledgeQuantity. The field only reverts
                                                // to the quantity the row had when it was bound.
                                                Toast.makeText(
                                                        context,
                                                        "Please enter quantity greater or equal to 0",
                                                        Toast.LENGTH_SHORT).show();
                                                holder.edtTotal
                                                        .setText(ultDelLst
                                                                .get_NENTEREDQUANTITY());
                                                Constants.pledgeStatus = false;
                                            }

                                        } catch (Exception err) {
                                            // Any failure in the checks ends here, with no toast
                                            // and no change to pledgeStatus.
                                            err.getMessage();
                                        }
                                    }
                                } catch (Exception err) {
                                    err.getMessage();
                                }
                            } else {


                                // On gaining focus, a field holding exactly "0" is cleared so new
                                // digits are not added after the zero. If the user leaves it
                                // empty, focus loss stores zero again.
                                if (holder.edtTotal.getText().toString().equalsIgnoreCase("0")) {
                                    holder.edtTotal.setText("");
                                }
                            }
                        }
                    });
        } catch (Exception err) {
            // A failure anywhere in the binding is swallowed, and the view is still returned
            // below.
            err.getMessage();
        }


        return view;
    }

    /**
     * Replaces every displayed row whose trimmed scrip code equals scripCode with the given
     * object, the one arraylist also received. After filtering, a row's index differs between the
     * two lists, which is why the rows are found by code.
     */
    private void setDisplayedRows(String scripCode, PoPledgeTab1GetSet value) {
        for (int j = 0; j < UltDelList.size(); j++) {
            if (scripCode.trim().equals(UltDelList.get(j).get_CSCRIPCODE().trim())) {
                UltDelList.set(j, value);
            }
        }
    }

    /**
     * Holds the views found once per inflated row, so a recycled row view is rebound without new
     * lookups.
     */
    private class ViewHolder {
        TextView txtFreeQty, txtMarket, txtShortScript, txtTotal,
                txtScripCode, txtValFactor;
        EditText edtTotal;
        RelativeLayout mainLayout;
    }
}
