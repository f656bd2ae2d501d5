/*
 * Lets the user pick a menu colour, stored as an int under key "idName" in the private
 * "ColorPickerPref" preferences, or reset it to the default. showColorPIckerDialog offers three
 * buttons: default, choose colour or cancel. Choosing opens colorPickerDialog, which starts from
 * the saved colour when a nonzero one exists and saves the picked colour only if it is not white
 * or one of a few light greys.
 */
package com.tormetro.Common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.tormetro.BranchMbos.R;

import yuku.ambilwarna.AmbilWarnaDialog;

public class ChangeThemeAlert {

    Activity activity;
    public String MyPREFERENCES  = "ColorPickerPref";
    /**
     * Starting colour for the picker when no nonzero colour is saved; once a saved value is
     * loaded, it replaces this for the rest of the instance's life.
     */
    public Integer PicColor = 0xffffff00;

    public ChangeThemeAlert(Activity activity) {
        this.activity = activity;
    }

    public void showColorPIckerDialog() {
        final android.app.AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setTitle("Change Menus Theme");
        alertDialog.setIcon(R.drawable.ic_theme);
        alertDialog.setMessage("Personalize your phone with a different selection of themes. Please select or create a theme for all Menus.");

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Default Theme",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(
                            android.content.DialogInterface dialog, int which) {

                        // clear() empties the whole preferences file, not only idName, and apply()
                        // writes the change asynchronously.
                        activity.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit().clear().apply();
                        Toast.makeText(activity, "Default Theme have been set successfully.", Toast.LENGTH_LONG).show();
                    }
                });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Choose Colour",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(
                            android.content.DialogInterface dialog, int which) {
                        colorPickerDialog();
                    }
                });
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Cancel",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(
                            android.content.DialogInterface dialog, int which) {

                    }
                });
        alertDialog.show();
    }

    public void colorPickerDialog() {
        SharedPreferences sp = activity.getSharedPreferences("ColorPickerPref", Context.MODE_PRIVATE);

        // A saved value of 0 counts as "nothing saved", so the picker then opens on PicColor.
        if(sp.getInt("idName",0) != 0)
        {
            PicColor=sp.getInt("idName",0);
        }
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(activity, PicColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // drop the alpha byte to get "#rrggbb"
                String x = "#" + Integer.toHexString(color).substring(2);

                // Example: a picked colour of 0xff336699 gives "#336699", which is not in this
                // list and is saved. Pure white gives "#ffffff" and is refused, leaving any
                // earlier saved colour untouched.
                if (x.equals("#ffffff") || x.equals("#fff") || x.equals("#f2f2f2") || x.equals("#e6e6e6") || x.equals("#d9d9d9") || x.equals("#cccccc")) {
                    Toast.makeText(activity, "Please select darker theme variant", Toast.LENGTH_LONG).show();
                } else {

                    SharedPreferences.Editor editor = activity.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
                    editor.putInt("idName", color);
                    editor.apply();
                    Toast.makeText(activity, "New Theme have been changed successfully.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        });
        dialog.show();
    }
}
