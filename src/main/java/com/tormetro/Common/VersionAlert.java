/*
 * Shows a modal, untitled dialog from R.layout.popup_versionupdate with the new version and change
 * text from Constants. One button opens the store listing for Constants.appPackage and the other
 * closes the dialog. Constants.GoogleappVersion, GoogleappChanges, appPackage and ComparsoryUpdt
 * must be filled before Versionalert is called; a null ComparsoryUpdt throws at trim().
 */
package com.tormetro.Common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.tormetro.BranchMbos.R;

public class VersionAlert {
    Context context;
    public VersionAlert(Context c) {
        this.context = c;
    }
    public void Versionalert() {
        final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps cannot close the dialog. When the later button is hidden,
        // the update button is the only way out.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.popup_versionupdate);

        TextView txtversion = (TextView) dialog.findViewById(R.id.tvVersionCode);
        TextView txtChanges = (TextView) dialog.findViewById(R.id.tvChanges);
        Button btnupdate = (Button) dialog.findViewById(R.id.btnupdtCurrent);
        Button btncancel = (Button) dialog.findViewById(R.id.btnupdtLater);

        txtversion.setText("New Version  :" + Constants.GoogleappVersion);
        txtChanges.setText(Constants.GoogleappChanges);

        // open the store page and close the dialog
        btnupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + Constants.appPackage));
                // The store page opens through an ACTION_VIEW intent started from the context
                // given to the constructor.
                context.startActivity(intent);

                dialog.dismiss();
            }
        });

        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // a mandatory update cannot be postponed
        if (Constants.ComparsoryUpdt.trim().equalsIgnoreCase("A")) {
            btncancel.setVisibility(View.GONE);
        }

        dialog.show();
    }
}
