package com.tormetro.Common;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * Shows a DatePickerDialog opening on the "year", "month" (0-based) and "day" arguments. The
 * picked date goes to the listener given to setCallBack.
 */
public class DatePickerFragment extends DialogFragment {
    OnDateSetListener ondateSet;

    public void setCallBack(OnDateSetListener ondate) {
        ondateSet = ondate;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        return new DatePickerDialog(getActivity(), ondateSet, args.getInt("year"),
                args.getInt("month"), args.getInt("day"));
    }
}
