/*
 * Shows contract rows from a list of string maps and lets the user tick at most five of them. Each
 * getView call builds a row, fills its text from the map keys defined on ContractNoteReport, and
 * restores the tick from itemChecked before wiring listeners. Tapping a row flips its checkbox.
 * The checkbox listener keeps itemChecked and the static selectedlist in step, so selectedlist
 * holds the chosen positions for every ContractAdapter instance and for any code that reads it.
 */
package com.tormetro.CustomAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tormetro.BranchMbos.ContractNoteReport;
import com.tormetro.BranchMbos.R;
import com.tormetro.Common.Constants;

import java.util.ArrayList;
import java.util.HashMap;

public class ContractAdapter extends BaseAdapter {

    HashMap<String, String> resultp = new HashMap<String, String>();
    Context context;
    ArrayList<HashMap<String, String>> data;
    LayoutInflater inflater;
    View itemView;
    /**
     * Static, so the chosen positions outlive one adapter and are shared by all instances. It
     * holds boxed Integer positions, and this class adds at most five.
     */
    public static ArrayList selectedlist=new ArrayList();
    boolean[] itemChecked;
    Integer position;

    public ContractAdapter(Context context, ArrayList<HashMap<String, String>> numbers) {

        this.context = context;
        data = numbers;
        // Sized once from the list passed in, so positions stay valid only while that list keeps
        // this length.
        itemChecked = new boolean[data.size()];

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0L;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Declare Variables
        try {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = inflater.inflate(R.layout.contractlist, parent, false);
            TextView ConDate = (TextView) itemView.findViewById(R.id.ConDate);
            TextView ConExch = (TextView) itemView.findViewById(R.id.ConExch);
            TextView ConSetttlement = (TextView) itemView.findViewById(R.id.ConSetttlement);
            TextView ConContract = (TextView) itemView.findViewById(R.id.ConContract);
            TextView ConBooktype = (TextView) itemView.findViewById(R.id.ConBooktype);
            final CheckBox Check = (CheckBox) itemView.findViewById(R.id.Ck);

            // Get the row data
            resultp = data.get(position);

            // Capture TextView results into this textview

            ConDate.setText(resultp.get(ContractNoteReport.CONTDATE));
            ConExch.setText(resultp.get(ContractNoteReport.EXCHANGE));
            ConSetttlement.setText(resultp.get(ContractNoteReport.Settlement));
            ConContract.setText(resultp.get(ContractNoteReport.CONTRACT));
            ConBooktype.setText(resultp.get(ContractNoteReport.BOOKTYPE));

            // On this screen only the date and contract fields stay visible, and the contract
            // field shows the exchange value instead.
            if(Constants.ToolbarName.equals("Margin Status Declaration")){
                ConSetttlement.setVisibility(View.GONE);
                ConExch.setVisibility(View.GONE);
                ConBooktype.setVisibility(View.GONE);
                ConDate.setText(resultp.get(ContractNoteReport.CONTDATE));
                ConContract.setText(resultp.get(ContractNoteReport.EXCHANGE));
            }

            // This runs before the listener below is attached, so restoring the saved tick does
            // not add the position to selectedlist a second time.
            if (itemChecked[position]) {
                Check.setChecked(true);
            } else {
                Check.setChecked(false);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Check.isChecked()) {
                        Check.setChecked(false);
                    } else {
                        Check.setChecked(true);
                    }
                }
            });

            Check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                    try {
                        ContractAdapter.this.position = position;
                        if (isChecked) {
                            // Cap of five: a sixth tick is undone at once. That undo re-enters
                            // this listener with isChecked false, which clears itemChecked for the
                            // row.
                            if (selectedlist.size() < 5) {
                                selectedlist.add(ContractAdapter.this.position);
                                itemChecked[ContractAdapter.this.position] = true;
                            } else {
                                Check.setChecked(false);
                                Toast.makeText(context, "Maxiumum 5 records can be selected", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // position is an Integer, so remove(Object) drops that value rather
                            // than the element at that index. For example, with [7, 2], unticking
                            // row 2 leaves [7]. Removing a value that is absent changes nothing.
                            selectedlist.remove(ContractAdapter.this.position);
                            itemChecked[ContractAdapter.this.position] = false;
                        }
                    } catch (Exception e) {
                        String s = e.getMessage();
                    }
                }
            });
        }catch (Exception e){
            String s = e.getMessage();
        }

        return itemView;
    }
}
