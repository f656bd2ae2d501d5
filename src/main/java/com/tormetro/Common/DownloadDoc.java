/*
 * Downloads a report file by name from the server, shows its progress in a dialog, saves it to
 * external storage and offers it through a share chooser. DownPdf stores the name and starts a
 * background task. The task's pre-execute step shows the dialog built in onCreateDialog. The
 * worker thread streams the file and publishes percentages, then returns a status string. The
 * post-execute step reads that string to choose between an alert, a share intent or a toast.
 * FileName is shared state read by every step, so one download should finish before DownPdf is
 * called again.
 */
package com.tormetro.Common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.tormetro.BranchMbos.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.PropertyInfo;

public class DownloadDoc extends Activity {

    /**
     * Dialog id passed to showDialog and dismissDialog, matched in onCreateDialog.
     */
    public static final int progress_bar_type = 0;
    /**
     * Set by DownPdf and read later on both threads for the URL, the local path and the MIME
     * choice.
     */
    String FileName = "";
    Context context;
    Uri URI;
    private ProgressDialog pDialog;
    /**
     * Kept so the dialog's Cancel button can reach the running task.
     */
    DownloadFile pdfAsycn;

    public DownloadDoc(Context c) {
        context = c;
    }

    public void DownPdf(String filename) {
        FileName = filename;
        pdfAsycn = new DownloadFile();
        // The server URL is Constants.PathName, then "pdfReports/", then the file name.
        String url = Constants.PathName + "pdfReports/" + FileName;
        pdfAsycn.execute(url);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case progress_bar_type:
                pDialog = new ProgressDialog(context);
                pDialog.setMessage("Downloading file. Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pDialog.setCancelable(false);
                pDialog.setButton(Dialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // A cancelled AsyncTask calls onCancelled instead of onPostExecute, so
                        // this button is what closes the dialog in that case.
                        pdfAsycn.cancel(true);
                    }
                });
                pDialog.show();
                return pDialog;

            default:
                return null;
        }
    }

    private String encodeFileToBase64Binary(File file) {
        String encodedfile = null;
        // The buffer is sized to the whole file, so the file is read in one call.
        byte[] bFile = new byte[(int) file.length()];
        try {
            BufferedInputStream bufferedInputStream = new BufferedInputStream(
                    new FileInputStream(file));
            bufferedInputStream.read(bFile, 0, bFile.length);
            bufferedInputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // NO_WRAP yields a single line with no inserted newlines.
        encodedfile = Base64.encodeToString(bFile, Base64.NO_WRAP);

        return encodedfile;
    }

    private void Service(String FileName, String lcBase64) {
        // The two parameter names, lcBase64 and lcFileName, are what the ConvertBase64toFile call
        // receives.
        PropertyInfo[] PropertyList = new PropertyInfo[]{new PropertyInfo(), new PropertyInfo()};
        PropertyList[0].setName("lcBase64");
        PropertyList[0].setValue(lcBase64);
        PropertyList[1].setName("lcFileName");
        PropertyList[1].setValue(FileName);

        // The web service call runs on its own thread, since Android forbids network access on the
        // main thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                AndroidUtils.callWebService("ConvertBase64toFile", PropertyList);

            }
        }).start();
    }

    private class DownloadFile extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                showDialog(progress_bar_type);
            } catch (Exception ex) {
                ex.getMessage();
            }
        }

        @Override
        protected String doInBackground(String... f_url) {
            // Without connectivity no connection is opened, and "NoInternet" tells onPostExecute
            // to show the alert.
            if (AppStatus.getInstance(context).isInternetAccessible()) {
                HttpURLConnection c = null;
                InputStream input = null;
                OutputStream output = null;
                try {
                    URL url = new URL(f_url[0]);
                    c = (HttpURLConnection) url.openConnection();

                    c.connect();

                    // The target is the external storage root, then Constants.appName, then
                    // FileName. The same path is rebuilt when writing, on failure and when
                    // sharing, so all four must stay in step.
                    File outputFile = new File(Environment.getExternalStorageDirectory() + "/" + Constants.appName + "/" + FileName);
                    outputFile.delete();
                    // mkdirs also creates a directory at the file's own path. The empty leaf is
                    // deleted next, so only the parent folders remain for the output stream to
                    // write into.
                    outputFile.mkdirs();

                    if (outputFile.exists()) {
                        outputFile.delete();
                    }
                    if (isCancelled()) {
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }
                    int total = c.getContentLength();
                    input = c.getInputStream();
                    long Downloaded_bytes = 0;

                    output = new FileOutputStream(Environment.getExternalStorageDirectory() + "/" + Constants.appName + "/" + FileName);
                    byte data[] = new byte[1024];
                    int count;
                    int prog = 0;

                    while ((count = input.read(data)) != -1) {
                        Downloaded_bytes += count;
                        // Downloaded_bytes is a long, so multiplying by 100 cannot overflow. For
                        // example, 512000 of 1024000 bytes gives 50.
                        prog = (int) ((Downloaded_bytes * 100) / total);

                        publishProgress("" + prog);
                        output.write(data, 0, count);
                    }

                    output.flush();
                    output.close();
                    input.close();

                    // Status strings are compared literally in onPostExecute, so the spelling must
                    // match there.
                    return "Successfull";
                } catch (Exception e) {
                    Log.e("Error: ", String.valueOf(e.getMessage()));
                    if (output != null) {
                        // Removes the partial file so a failed download is not shared later.
                        new File(Environment.getExternalStorageDirectory() + "/" + Constants.appName + "/" + FileName).delete();
                    }
                } finally {
                    try {
                        if (output != null) {
                            output.close();
                        }
                    } catch (IOException ignored) {
                    }
                    try {
                        if (input != null) {
                            input.close();
                        }
                    } catch (IOException ignored) {
                    }
                    if (c != null) {
                        c.disconnect();
                    }
                }
            } else {
                return "NoInternet";
            }
            // Reached only after an exception, and a null result makes onPostExecute show the
            // generic error toast.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Progress travels as strings, so it is parsed back to an int here.
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                dismissDialog(progress_bar_type);
                // Resets the bar so the dialog does not start the next download at the old
                // percentage.
                pDialog.setProgress(0);

                if ("NoInternet".equals(result)) {
                    AlertDialog RefreshNotifyAlert = new AlertDialog.Builder(context).create();

                    RefreshNotifyAlert.setCancelable(false);
                    RefreshNotifyAlert.setTitle("Alert");
                    RefreshNotifyAlert.setMessage("Internet not Available. Please try again");
                    RefreshNotifyAlert.setIcon(R.drawable.spam);

                    RefreshNotifyAlert.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });

                    RefreshNotifyAlert.show();
                } else if ("Successfull".equals(result)) {

                    File outputFile = new File(Environment.getExternalStorageDirectory() + "/" + Constants.appName + "/" + FileName);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        URI = FileProvider.getUriForFile(context, Constants.appPackage + ".fileprovider", outputFile);
                    } else {
                        URI = Uri.fromFile(outputFile);
                    }
                    // Names containing ".xls" (which includes ".xlsx") or ".xml" are shared as
                    // Excel, and every other name is shared as PDF.
                    if (FileName.trim().contains(".xls") || FileName.contains(".xml")) {
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("application/vnd.ms-excel");
                        // Lets the receiving app read the content URI without holding storage
                        // permission.
                        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        sharingIntent.putExtra(Intent.EXTRA_STREAM, URI);
                        Intent chooser = Intent.createChooser(sharingIntent, "Share Excel");
                        try {
                            context.startActivity(chooser);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(context, "No Application available to view Excel", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("application/pdf");
                        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        sharingIntent.putExtra(Intent.EXTRA_STREAM, URI);
                        Intent chooser = Intent.createChooser(sharingIntent, "Share pdf");
                        try {
                            context.startActivity(chooser);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(context, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Covers the null result from a failed download.
                    Toast.makeText(context, "Something went Wrong Please Try Later", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                ex.getMessage();
            }
        }
    }

}
