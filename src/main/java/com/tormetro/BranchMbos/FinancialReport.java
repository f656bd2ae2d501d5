/*
 * Shows a client's ledger statement for a date range, fetched from a SOAP web service, with a
 * searchable list, a closing balance line and a per-entry detail popup. The submit button, swipe
 * refresh, the popup menu's refresh item and the PDF dialog all lead to ServiceCall, which builds
 * the request from static Constants values and hands it to initiateSerViceCall. That method calls
 * the service on a new worker thread, and its fileHandler sorts the reply: a "99~" reply either
 * goes to DownloadDoc or to jsonParsing, and other replies become alerts. jsonParsing rebuilds
 * LdLedger and sends message 1 to handler, which binds the adapter and shows the closing balance
 * on the main thread. The flags checkService, pdfshare and checkbackpressed are set before each
 * request and read later by these steps, and ServiceCall blocks touches until a success or error
 * path clears the block.
 */
package com.tormetro.BranchMbos;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.ClientService;
import com.tormetro.Common.Constants;
import com.tormetro.Common.DownloadDoc;
import com.tormetro.CustomAdapter.CustAdaFinStat;
import com.tormetro.CustomAdapter.LdLedger;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Serves as the click listener for the client lookup and submit views (onClick) and for taps on
 * ledger rows (onItemClick).
 */
public class FinancialReport extends AppCompatActivity implements OnClickListener,OnItemClickListener {

	Button btnGetClient;
	EditText edtclientDet;

	TextView txtfn;
	ImageView ImgSubmit,PdfSubit;
	LinearLayout ReportLayout,TotalLayout;
	ListView FinStatList;
	RotateLoading progressBar1;
	CustAdaFinStat FinStatListAdapter;

	TextView txtGAmt,lblGAmt;
	EditText editsearch;

	LinearLayout clientLayout,clientDet;
	TextView lblName,lblCode;

	SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Pieces of the pipe-separated settings string split in ServiceCall: indices 0 to 4 are start
     * date, end date, exchange, margin and segment.
     */
    String[] temp;
    /**
     * JSON keys read by jsonParsing from each object of the "GT" array; the same names are used
     * for both the has() checks and the getString() reads.
     */
    final String NODE_DATE = "DDTOFTRAN";
    final String NODE_VOUCH = "CVOUCHER";
    final String NODE_DRBAL = "NDAMOUNT";
    final String NODE_CRBAL = "NCAMOUNT";
    final String NODE_BAL = "NRUNNINGBALANCE";
    final String NODE_NARR = "CDESCRIPT";
    final String NODE_EXCH = "CEXCHANGE";
    final String NODE_BANKCD = "CBANKCODE";
    /**
     * The field shares its name with its element type. jsonParsing replaces it with a new list on
     * the worker thread, handler wraps it in a new adapter, and onItemClick reads rows from it by
     * tap position.
     */
    List<LdLedger> LdLedger = new ArrayList<LdLedger>();

    /**
     * Built in onCreate with the no-argument constructor, so it runs messages on the main thread's
     * looper; jsonParsing reaches the UI through it.
     */
    public  Handler handler = null;
    /**
     * Formats with the device locale's symbols, so it is used only for display text; jsonParsing
     * uses its own US-locale formatter for values that must parse back.
     */
    DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Running balance of the last "GT" row, rounded to two places; its sign picks the Cr, Dr or
     * plain label in handler.
     */
    Double dblGAmt = 0.0;
    /**
     * Display text "start  to  end" built in ServiceCall from the first two settings fields and
     * shown beside the closing balance.
     */
    String FinDate = "";
    /**
     * "refresh" keeps the current report visible while loading and makes handler show the "Data
     * Refreshed" toast and stop the swipe indicator; "service", set by submit, hides the report
     * instead.
     */
    String checkService = "";
    /**
     * When true, ServiceCall appends "~PDF" to the menu name and fileHandler sends a "99~" reply
     * to DownloadDoc rather than parsing it; submit, swipe and menu refresh reset it to false.
     */
    boolean pdfshare = false;


    String StrMethodName = "";
    /**
     * Last raw service reply. ServiceCall empties it, fileHandler sets it, and the alert runnables
     * read it later on the main thread.
     */
    String resp = "";

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_financial_report);
		try {

			edtclientDet = (EditText) findViewById(R.id.txtselClientDet);
			btnGetClient = (Button) findViewById(R.id.btnAllClients);
			ImgSubmit = (ImageView) findViewById(R.id.imgSubmit);
			PdfSubit = (ImageView) findViewById(R.id.pdf);
			ReportLayout = (LinearLayout) findViewById(R.id.reportLayout);
			TotalLayout = (LinearLayout) findViewById(R.id.totalview);
			FinStatList = (ListView) findViewById(R.id.lstFinStat);
            progressBar1 = (RotateLoading) findViewById(R.id.basic);
			txtGAmt = (TextView) findViewById(R.id.txtgrm);
			lblGAmt = (TextView) findViewById(R.id.lblgrm);
			txtfn= (TextView) findViewById(R.id.lblyrs);
			editsearch = (EditText) findViewById(R.id.search);
			clientLayout = (LinearLayout) findViewById(R.id.clientLayout);
			clientDet = (LinearLayout) findViewById(R.id.clientDet);
			lblName = (TextView) findViewById(R.id.lblName);
			lblCode = (TextView) findViewById(R.id.lblCode);

            // In these two toolbar modes the client was already chosen on another screen, so the
            // picker row is hidden, the stored name and code are shown, and the statement loads at
            // once.
            if (Constants.ToolbarName.equals("Trial Balance") || Constants.ToolbarName.equals("Current Status")) {
                progressBar1.start();
                clientLayout.setVisibility(View.GONE);
                clientDet.setVisibility(View.VISIBLE);
                lblName.setText(Constants.selClientName);
                lblCode.setText("Client Code :" + Constants.selClientCode);
                ServiceCall();
            }
			// AllCaps upper-cases typed client codes as they are entered.
			edtclientDet.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
			ImgSubmit.setOnClickListener(this);
			btnGetClient.setOnClickListener(this);
			FinStatList.setOnItemClickListener(this);
            // Constants.clientList is a static list shared across screens; clearing it here starts
            // this screen with no lookup results.
            Constants.clientList.clear();

            edtclientDet.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                              int arg3) {
                }

                @Override
                public void afterTextChanged(Editable arg0) {
                    // Any edit of the client code hides the report and total, so a loaded
                    // statement is never shown beside a different code.
                    ReportLayout.setVisibility(View.GONE);
                    TotalLayout.setVisibility(View.GONE);
                }
            });

            PdfSubit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The PDF choice is offered only after a statement has loaded; with an empty
                    // list the tap does nothing.
                    if (!LdLedger.isEmpty())
                    {
                        // Set to "refresh" so ServiceCall leaves the current report visible behind
                        // the loader and handler would treat the reply as a refresh.
                        checkService = "refresh";
                        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(FinancialReport.this).create();
                        // Setting Dialog Title
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        // Setting Dialog Message
                        alertDialog.setMessage("Do you want to Download and Share Pdf ?");
                        alertDialog.setButton("NO",
                                new android.app.AlertDialog.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                        alertDialog.setButton2("YES",
                                new android.app.AlertDialog.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // Only the YES button sets pdfshare and starts the
                                        // request; NO just closes the dialog.
                                        pdfshare = true;
                                        progressBar1.start();
                                        ServiceCall();
                                    }
                                });
                        alertDialog.show();
                    }
                }
            });

//			Swipe To Refresh
            mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);

            // on swiping the layout
            mSwipeRefreshLayout.setColorSchemeResources(
                    android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);

            mSwipeRefreshLayout
                    .setOnRefreshListener(new OnRefreshListener() {

                        @Override
                        public void onRefresh() {
                            // A swipe reuses Constants.selClientCode from the last submit rather
                            // than reading the edit box, and the swipe indicator stands in for the
                            // progress wheel.
                            try {
                                checkService = "refresh";
                                pdfshare = false;
                                lblGAmt.setText("");
                                txtGAmt.setText("");
                                // Clearing the search box runs the search watcher with an empty
                                // filter; before the first load FinStatListAdapter is still null
                                // and that watcher's catch takes the exception.
                                editsearch.setText("");
                                editsearch.clearFocus();
                                ServiceCall();
                            } catch (final Exception e) {
                                e.getMessage();
                            }
                        }
                    });

//			Search
            editsearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // Text is lower-cased with the default locale before it goes to the
                        // adapter, which does the matching and redraws the list.
                        String text = editsearch.getText().toString()
                                .toLowerCase(Locale.getDefault());
                        FinStatListAdapter.filter(text);
                    } catch (final Exception e) {
                        e.getMessage();
                    }
                }
            });

//            handler
            handler=new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    // what == 1 is sent only by jsonParsing after LdLedger has been rebuilt.
                    if(msg.what==1){
                        try {
                            // Runs on the main thread after jsonParsing has filled LdLedger, so
                            // the views can be touched here.
                            ReportLayout.setVisibility(View.VISIBLE);
                            TotalLayout.setVisibility(View.VISIBLE);
                            progressBar1.stop ();
                            // Clears the touch block that ServiceCall set at the start of the
                            // request.
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            // A new adapter is built each time because jsonParsing assigns a new
                            // list object, which the previous adapter does not hold.
                            FinStatListAdapter=new CustAdaFinStat(FinancialReport. this, LdLedger);
                            FinStatList.setAdapter(FinStatListAdapter);
                            // Only refresh-mode loads get the toast and stop the swipe indicator;
                            // a submit-mode load stops the progress wheel above.
                            if (checkService.equals("refresh")) {
                                Toast.makeText( FinancialReport. this,
                                        "Data Refreshed", Toast.LENGTH_SHORT).show();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                            // Negative closing balance means credit, positive means debit, zero is
                            // neither. For example, -1520.46 shows as "-1520.46 Cr", because the
                            // "0.00" pattern keeps the minus sign.
                            if (dblGAmt < 0) {
                                txtfn.setText("From and To Date  :  "+FinDate);
                                txtGAmt.setTextColor(Color.parseColor("#B0C4FF"));
                                txtGAmt.setText(df.format(dblGAmt)+" Cr");
                                lblGAmt.setText("Final Credit  Balance : ");
                            } else if (dblGAmt > 0) {
                                txtfn.setText("From and To Date :"+FinDate);
                                txtGAmt.setTextColor(Color.parseColor("#FD3131"));
                                txtGAmt.setText(df.format(dblGAmt)+" Dr");
                                lblGAmt.setText("Final Debit Balance : ");
                            } else {
                                txtfn.setText("From and To Date :"+FinDate);
                                txtGAmt.setTextColor(Color.parseColor("#FFFFFF"));
                                txtGAmt.setText(df.format(dblGAmt));
                                lblGAmt.setText("Final Balance : ");
                            }
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                }
            };
		} catch (final Exception e) {
            e.getMessage();
		}
	}

	@SuppressLint("NonConstantResourceId")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnAllClients:
			try {
				// When the box still holds the last chosen client, the lookup is sent with an
				// empty search string instead of the box text; otherwise the typed text is the
				// search key. ClientService receives the edit box and progress wheel as well.
				if (Constants.lastSelClient.equals(edtclientDet.getText()
						.toString().trim())) {
					ClientService ClientServ = new ClientService(this,FinancialReport. this, edtclientDet, progressBar1);
					ClientServ.ServiceGetClientList("", "Financial Statement",
							Constants.ConTodayDate,"","");
				} else {
					ClientService ClientServ = new ClientService(this,FinancialReport. this, edtclientDet, progressBar1);

					ClientServ.ServiceGetClientList(edtclientDet.getText()
							.toString().trim(), "Financial Statement",
							Constants.ConTodayDate,"","");
				}
			} catch (Exception e) {
				e.getMessage();
			}
			break;

		case R.id.imgSubmit:
			try {
                // The wheel starts before validation, so the empty-code alert's OK button is what
                // stops it.
                progressBar1.start();
                // "service" makes ServiceCall hide the report while loading and keeps handler from
                // showing the refresh toast.
                checkService = "service";
                pdfshare = false;
				// Storing the code in Constants lets later swipes and menu refreshes reuse it
				// without reading the box again.
				Constants.selClientCode = edtclientDet.getText().toString()
						.trim();
				// The placeholder text counts as no selection, the same as an empty box.
				if (Constants.selClientCode.equals("")
						|| Constants.selClientCode.equals("Please Select A/c Code")) {
					final AlertDialog alertDialog = new AlertDialog.Builder(
							this).create();
					alertDialog.setCancelable(false);
					alertDialog.setTitle("Alert");
					alertDialog.setMessage("Please Select A/c Code");
					alertDialog.setIcon(R.drawable.spam);
					alertDialog.setButton("OK",
							new AlertDialog.OnClickListener() {
								@SuppressWarnings("deprecation")
								public void onClick(DialogInterface dialog, int which) {
                                    progressBar1.stop();
								}
							});
					alertDialog.show();
				} else {
					lblGAmt.setText("");
					txtGAmt.setText("");
                    ServiceCall();
				}
			} catch (Exception e) {
                e.getMessage();
                // Stops the wheel if anything before the request throws.
                progressBar1.stop();
			}
			break;
		}
	}

	////////////.......................... Service........................................
	@SuppressLint("NonConstantResourceId")
	private void ServiceCall() {
		try {
            // Empties the last reply, and "start" clears a "stop" left by an earlier back press so
            // this reply will be processed.
            resp = "";
            checkbackpressed = "start";
            try {
                // When no view has focus, getCurrentFocus returns null, and this inner catch lets
                // the request go on anyway.
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {
                e.getMessage();
            }
//					Block touches while loading
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // INVISIBLE keeps the layout's space, so the screen does not jump while a submit
            // loads; a refresh leaves the old data showing.
            if(!checkService.equals("refresh")){
                ReportLayout.setVisibility(View.INVISIBLE);
                TotalLayout.setVisibility(View.INVISIBLE);
            }
            // Trial Balance and Current Status read NewUIdata, other screens read UIdata. The
            // limit -1 keeps trailing empty fields, so "S|E|X|M|" splits into five parts with an
            // empty segment; without it temp[4] would be out of range.
            if(Constants.ToolbarName.equals("Trial Balance") || Constants.ToolbarName.equals("Current Status")) {
                temp = Constants.NewUIdata.split("\\|", -1);
            }
            else {
                temp = Constants.UIdata.split("\\|", -1);
            }
			// Fewer than five fields makes one of these reads throw, and the outer catch ends
			// ServiceCall without starting a request.
			String StartDetails = temp[0];
			String EndDetails = temp[1];
			String Exchange = temp[2];
			String Margin = temp[3];
			String Segment = temp[4];
            FinDate = StartDetails+"  to  "+EndDetails;

            // Twenty-three parameters, indices 0 to 22, each given its name and value below before
            // the array goes to the web call.
            PropertyInfo[]lstrProperty=new PropertyInfo[]{new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),
                    new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),
                    new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),
                    new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),
                    new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),};
                // Connection string, credentials, firm, financial year, branch and login date come
                // from static Constants filled on other screens.
                lstrProperty[ 0].name ="lcDataString";
                lstrProperty[ 0].setValue(Constants.LD_ConStr);
                lstrProperty[ 1].name ="lcUserName";
                lstrProperty[ 1].setValue(Constants.LD_UID);
                lstrProperty[ 2].name ="lcPassword";
                lstrProperty[ 2].setValue(Constants.LD_PWD);
                lstrProperty[ 3].name ="lcFirmNumber";
                lstrProperty[ 3].setValue(Constants.ConLDFirmNum);
                lstrProperty[ 4].name ="lcFinancialYear";
                lstrProperty[ 4].setValue(Constants.ConLDFinYrs);
                lstrProperty[ 5].name ="lcBranchId";
                lstrProperty[ 5].setValue(Constants.ConBranchId.trim());
                lstrProperty[ 6].name ="lcLoginDate";
                lstrProperty[ 6].setValue(Constants.ConTodayDate);
                // The client code stored by submit or preset by the calling screen, followed by
                // the two range dates from the settings string.
                lstrProperty[ 7].name ="lcClientCode";
                lstrProperty[ 7].setValue(Constants.selClientCode);
                lstrProperty[ 8].name ="lcStartTranDate";
                lstrProperty[ 8].setValue(StartDetails);
                lstrProperty[ 9].name ="lcEndTranDate";
                lstrProperty[ 9].setValue(EndDetails);
                // These numeric flags are always sent as 0, and the two string parameters after
                // them as empty strings.
                lstrProperty[10].name ="lnIgnoreFirmNumber";
                lstrProperty[10].setValue(0);
                lstrProperty[11].name ="lcMainString";
                lstrProperty[11].setValue("");
                lstrProperty[12].name ="lcsubString";
                lstrProperty[12].setValue("");
                lstrProperty[13].name ="lnIgnoreStartDate";
                lstrProperty[13].setValue(0);
                lstrProperty[14].name ="lnIgnoreExchange";
                lstrProperty[14].setValue(0);
                lstrProperty[15].name ="lnParticularExchange";
                lstrProperty[15].setValue(0);
                lstrProperty[16].name ="lcExchangeCode";
                lstrProperty[16].setValue(Exchange);
                lstrProperty[17].name ="lnParticularBranch";
                lstrProperty[17].setValue(0);
                lstrProperty[18].name ="lnEconFirmFlag";
                lstrProperty[18].setValue(0);
                lstrProperty[19].name ="lnPrintAcctwithouttran";
                lstrProperty[19].setValue(0);
                lstrProperty[20].name ="lcSegment";
                lstrProperty[20].setValue(Segment);
                lstrProperty[21].name ="lcIncludeMargin";
                lstrProperty[21].setValue(Margin);
                // The menu name carries the "~PDF" suffix only while pdfshare is true.
                lstrProperty[22].name ="lcMenuName";
                if(pdfshare){
                    lstrProperty[22].setValue("LD Financial Statement~PDF");
                }
                else{
                    lstrProperty[22].setValue("LD Financial Statement");
                }
            // Clears the filter before new data arrives so the fresh list is not shown half
            // filtered.
            editsearch.setText("");
            editsearch.clearFocus();
            initiateSerViceCall( "getFinancialStatement",lstrProperty);
		} catch (final Exception e) {
            e.getMessage();
		}
	}

    /**
     * Each call starts a fresh thread and does not stop earlier ones; a back press only keeps
     * their replies from being processed through checkbackpressed.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] lnProperties) {
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    // Checks connectivity through AppStatus first and shows an "Internet Not
                    // Connected" alert instead of calling when it fails.
                    if (AppStatus.getInstance( FinancialReport. this).isInternetAccessible()) {
                        try {
                            // The reply comes back as text; any exception from the call skips to
                            // the catch below, which only restores the UI.
                            String Json = AndroidUtils.callWebService(methodName, lnProperties);
                            Message msg = new Message();
                            msg.obj = Json;
                            // After onBackPressed sets "stop", the reply is dropped and the
                            // activity being closed gets no alerts or list updates.
                            if(!checkbackpressed.equals("stop")){
                                fileHandler(Json);
                            }
                        }
                        catch (Exception e) {
                            // View work must run on the main thread, so every error path posts its
                            // cleanup to the main looper rather than touching views here.
                            new Handler (Looper.getMainLooper() ).postDelayed(new Runnable() {
                                public void run() {
                                    progressBar1.stop ();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 10);
                        }
                    } else {
                        // The alert's OK button is what stops the wheel and clears the touch block
                        // on this path.
                        try {
                            new Handler (Looper.getMainLooper() ).postDelayed(new Runnable() {
                                public void run() {
                                    final AlertDialog alertDialog = new AlertDialog.Builder( FinancialReport. this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog .setMessage("Internet Not Connected");
                                    alertDialog.setButton("OK",
                                            new AlertDialog.OnClickListener() {

                                                public void onClick(DialogInterface dialog, int which) {
                                                    progressBar1.stop ();
                                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                                    mSwipeRefreshLayout.setRefreshing(false);
                                                }
                                            });
                                    alertDialog.show();
                                }
                            }, 10);
                        } catch (Exception e) {
                            new Handler (Looper.getMainLooper() ).postDelayed(new Runnable() {
                                public void run() {
                                    progressBar1.stop ();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 10);
                            e.getMessage();
                        }
                    }
                } catch (Exception e) {
                    new Handler (Looper.getMainLooper() ).postDelayed(new Runnable() {
                        public void run() {
                            progressBar1.stop ();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 10);
                }
            }

            // Sorts the reply text: known connection-failure strings, a "99~" success reply, a
            // "01~" server message, or anything else, which is shown as it is.
            private void fileHandler(String Json) {
                try {
                    resp = Json;
                    // Timeouts, host lookup failures, empty replies and HTTP 500 all get the same
                    // "Server cannot be connected" alert, posted after one second.
                    if (Json.equals("java.net.SocketTimeoutException") || Json.trim().contains("No address associated with hostname") || Json.trim().equals("")||Json.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500")) {
                        new Handler (Looper.getMainLooper() ).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    final AlertDialog alertDialog = new AlertDialog.Builder( FinancialReport. this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Server cannot be connected\nPlease Try Later");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop ();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alertDialog.show();
                                }
                                catch (Exception e){
                                    new Handler (Looper.getMainLooper() ).postDelayed(new Runnable() {
                                        public void run() {
                                            progressBar1.stop ();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    }, 10);
                                }
                            }
                        }, 1000);
                    }
                    else if (Json.trim().startsWith("99~")) {
                        // Success reply is '~'-separated: part 1 is passed to the PDF download, part 2 holds the JSON data
                        String[] Ressplit = resp.split("\\~", -1);
                        // For example, "99~A~B" splits into "99", "A" and "B": "A" goes to DownPdf
                        // here, and "B" would go to jsonParsing. A reply without the needed part
                        // makes the index throw, and the e2 catch restores the UI.
                        if(pdfshare){
                            new Handler (Looper.getMainLooper())
                                    .post(new Runnable() {
                                        @SuppressLint("SetTextI18n")
                                        @Override
                                        public void run() {
                                            progressBar1.stop ();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                            DownloadDoc downPdf = new DownloadDoc( FinancialReport. this);
                                            downPdf.DownPdf(Ressplit[1]);
                                        }
                                    });

                        }
                        else {
                            // jsonParsing is still on the worker thread. It touches views only
                            // through the handler or the main looper.
                            jsonParsing(Ressplit[2]);
                        }
                    }
                    else if (resp.startsWith("01~")) {
                        new Handler (Looper.getMainLooper() ).postDelayed(new Runnable() {
                            public void run() {
                                final AlertDialog alertDialog = new AlertDialog.Builder( FinancialReport. this).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle( "Alert");
                                alertDialog.setMessage( resp.trim().substring( 3));
                                alertDialog.setIcon(R.drawable. spam);
                                alertDialog.setButton( "OK", new AlertDialog.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop ();
                                        getWindow().clearFlags(WindowManager.LayoutParams. FLAG_NOT_TOUCHABLE);
                                        mSwipeRefreshLayout.setRefreshing( false);
                                    }
                                });
                                alertDialog.show();
                            }
                        }, 50);
                    }
                    else {
                        // Any other reply is shown word for word as the alert text.
                        new Handler (Looper.getMainLooper() ).postDelayed(new Runnable() {
                            public void run() {
                                final AlertDialog alertDialog = new AlertDialog.Builder( FinancialReport. this).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle( "Alert");
                                alertDialog.setMessage(resp.trim());
                                alertDialog.setIcon(R.drawable. spam);
                                alertDialog.setButton( "OK", new AlertDialog.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop ();
                                        getWindow().clearFlags(WindowManager.LayoutParams. FLAG_NOT_TOUCHABLE);
                                        mSwipeRefreshLayout.setRefreshing( false);
                                    }
                                });
                                alertDialog.show();
                            }
                        }, 50);
                    }
                } catch (Exception e2) {
                    // Catches failures of the sorting itself, such as a short split, and restores
                    // the wheel, touch and swipe state.
                    e2.getMessage();
                    new Handler (Looper.getMainLooper() ).postDelayed(new Runnable() {
                        public void run() {
                            progressBar1.stop ();
                            getWindow().clearFlags(WindowManager.LayoutParams. FLAG_NOT_TOUCHABLE);
                            mSwipeRefreshLayout.setRefreshing( false);
                        }
                    }, 10);
                }
            }
        });

        // The worker thread is started only after the Runnable is built; the method returns at
        // once and results arrive through posts and handler.
        t.start();

    }

	//////////////////----------------------------JSON PARSING---------------------------///////////////////

	private void jsonParsing(String respo) {
		try {
			// Every JSON null value becomes 0 before parsing, so null numeric fields parse as
			// zero. Text inside string values such as narrations is left as it is.
			String tra = AndroidUtils.nullsToZero(respo);

			// The reply must be a JSON object with a "GT" array; a missing key or bad JSON throws
			// and ends in the toast at the bottom of this method.
			JSONObject json = new JSONObject(tra);

			JSONArray jsonMainNode = json.getJSONArray("GT");

			// Local formatter with US symbols shadows the field df, so formatted text always uses
			// '.' and parses back with Double.parseDouble. For example, 1520.456 becomes "1520.46"
			// and then 1520.46.
			DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
			// An empty "GT" array leaves the old list untouched and shows "No Record Found",
			// hiding the report once OK is pressed.
			if (jsonMainNode.length() != 0) {
                // A new list is built rather than clearing the old one, which the current adapter
                // still shows until handler binds the new one.
                LdLedger = new ArrayList<>();
				for (int i = 0; i < jsonMainNode.length(); i++) {
					LdLedger ldLedger = new LdLedger();
					JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

					// Only the last row's running balance becomes the closing total, rounded to
					// two places; -1520.456 gives -1520.46.
					if(i==jsonMainNode.length()-1) {
						dblGAmt =Double.parseDouble(df.format(Double.parseDouble(jsonChildNode
								.getString(NODE_BAL))));
					}

					ldLedger.setDate(jsonChildNode.getString(NODE_DATE));
					ldLedger.setVoucher (jsonChildNode.getString(NODE_VOUCH));

					// A missing or zero credit amount is stored as "0.00"; otherwise it is
					// formatted to two places. The debit amount below follows the same rule.
					if (jsonChildNode.has(NODE_CRBAL) && Double.parseDouble(jsonChildNode.getString(NODE_CRBAL))!=0) {
						ldLedger.setCrBal(df.format(Double.parseDouble(jsonChildNode
								.getString(NODE_CRBAL))));
					}
					else {
						ldLedger.setCrBal("0.00");
					}

					if (jsonChildNode.has(NODE_DRBAL) && Double.parseDouble(jsonChildNode.getString(NODE_DRBAL))!=0) {
						ldLedger.setDrBal(df.format(Double.parseDouble(jsonChildNode
								.getString(NODE_DRBAL))));
					}
					else {
						ldLedger.setDrBal("0.00");
					}

					// The running balance and narration are stored as they arrive; onItemClick
					// formats the balance when the row is opened.
					ldLedger.setBalance(jsonChildNode.getString(NODE_BAL));
					ldLedger.setNarr (jsonChildNode.getString(NODE_NARR));
					// A missing or blank exchange or bank code is stored as "NA", so the detail
					// popup always has text to show.
					if (jsonChildNode.has(NODE_EXCH) && jsonChildNode.getString(NODE_EXCH).trim().length()!=0) {
						ldLedger.setExch (jsonChildNode.getString(NODE_EXCH));
					}else{
						ldLedger.setExch ("NA");
					}
					if (jsonChildNode.has(NODE_BANKCD) && jsonChildNode.getString(NODE_BANKCD).trim().length()!=0) {
						ldLedger.setBankCode (jsonChildNode.getString(NODE_BANKCD));
					}else{
						ldLedger.setBankCode ("NA");
					}
					LdLedger.add(ldLedger);
				}
                // Sends message 1 only after every row has been added, so handler never binds a
                // half-built list.
                handler.sendEmptyMessage(1);
			} else {
				// when no record found
                new Handler(Looper.getMainLooper())
                        .postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                final AlertDialog alertDialog = new AlertDialog.Builder(
                                        FinancialReport.this).create();
                                alertDialog.setTitle("Alert");
                                alertDialog.setCancelable(false);
                                alertDialog.setMessage("No Record Found");
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    @SuppressWarnings("deprecation")
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        ReportLayout.setVisibility(View.GONE);
                                        TotalLayout.setVisibility(View.GONE);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                });
                                alertDialog.show();
                            }
                        }, 50);
			}
		} catch (final Exception e) {
            // Any parse failure restores the wheel, touch and swipe state and shows the exception
            // message as a toast.
            new Handler(Looper.getMainLooper())
                    .postDelayed(new Runnable() {
                        public void run() {
                            getWindow().clearFlags(
                                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            progressBar1.stop();
                            mSwipeRefreshLayout.setRefreshing(false);
                            Toast.makeText(
                                            FinancialReport.this, e.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }, 100);
		}
	}

	///////////////////////-----------------------List Item Click-----------------------  /////////////////
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int pos, long id) {
		try {
            // Builds a new untitled detail dialog for each tap, closed by touching outside it.
            final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(R.layout.popup_ldfinancial_detailview);
            TextView txtFExch = (TextView) dialog.findViewById(R.id.txtFExch);
            TextView txtBankCd = (TextView) dialog.findViewById(R.id.txtBankCd);
            TextView txtNarration = (TextView) dialog.findViewById(R.id.txtNarration);
            TextView lblDate = (TextView) dialog.findViewById(R.id.lblDate);
            TextView lblVoucher = (TextView) dialog.findViewById(R.id.lblVoucher);
            TextView lblDrCrBal = (TextView) dialog.findViewById(R.id.lblDrCrBal);
            Button lblBalance = (Button) dialog.findViewById(R.id.lblBalance);
            TextView Narration = (TextView) dialog.findViewById(R.id.Narr);

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard and drops search focus so the dialog is not covered.
            imm.hideSoftInputFromWindow(FinStatList.getWindowToken(), 0);
            editsearch.clearFocus();
            // Tells the adapter which row to highlight.
            FinStatListAdapter.setSelectedIndex(pos);
            // The local variable shadows the field of the same name, so the field is reached
            // through FinancialReport.this; pos is used directly as an index into that list.
            LdLedger LdLedger = FinancialReport.this.LdLedger.get(pos);

            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // The first ten characters of the date are read as yyyy-MM-dd and shown as day, short
            // month name and four-digit year. A shorter date throws, and the outer catch means no
            // dialog is shown.
            String dateStr = LdLedger.getDate().substring(0, 10);
            try {
                Date dat = sdf.parse(dateStr);
                lblDate.setText(String.format("%1$td,%1$tb %1$tY", dat));
            } catch (ParseException e) {
                e.getMessage();
            }

            lblVoucher.setText(LdLedger.getVoucher());
            // Shows the credit amount when it is non-zero and otherwise the debit amount, each in
            // its own color; both were stored as "0.00"-style strings by jsonParsing.
            if (Double.parseDouble(LdLedger.getCrBal()) != 0) {
                lblDrCrBal.setText(LdLedger.getCrBal());
                lblDrCrBal.setTextColor(Color.parseColor("#B0C4FF"));
            } else {
                lblDrCrBal.setText(LdLedger.getDrBal());
                lblDrCrBal.setTextColor(Color.parseColor("#FD3131"));
            }
            // The balance sign picks the button background: negative and positive each get their
            // own drawable, and zero shows "0.00" on a transparent background.
            if (Double.parseDouble(LdLedger.getBalance()) < 0) {
                lblBalance.setText(String.valueOf(df.format(Double.parseDouble(LdLedger.getBalance()) * 100 / 100)));
                lblBalance.setBackgroundResource(R.drawable.green);
                int padding = 5;
                lblBalance.setPadding(padding, padding, padding, padding);
                lblBalance.setCompoundDrawablePadding(10);
            } else if (Double.parseDouble(LdLedger.getBalance()) > 0) {
                lblBalance.setText(String.valueOf(df.format(Double.parseDouble(LdLedger.getBalance()) * 100 / 100)));
                lblBalance.setBackgroundResource(R.drawable.red);
                int padding = 5;
                lblBalance.setPadding(padding, padding, padding, padding);
                lblBalance.setCompoundDrawablePadding(10);
            } else {
                lblBalance.setText("0.00");
                lblBalance.setBackgroundColor(Color.TRANSPARENT);
                int padding = 5;
                lblBalance.setPadding(padding, padding, padding, padding);
                lblBalance.setCompoundDrawablePadding(10);
            }
            // The heading shows at most the first 35 characters of the narration, while
            // txtNarration shows the full trimmed text.
            if (LdLedger.getNarr().length() > 35) {
                Narration.setText(LdLedger.getNarr().substring(0, 35));
            } else {
                Narration.setText(LdLedger.getNarr());
            }
            txtNarration.setText(" : " + LdLedger.getNarr().trim());

            txtFExch.setText(" : " + LdLedger.getExch());

            if (LdLedger.getBankCode().trim().toString() != null) {
                txtBankCd.setText(" : " + LdLedger.getBankCode());
            } else {
                txtBankCd.setText(" : NA");
            }
            dialog.show();
		} catch (Exception e) {
            e.getMessage();
		}
	}

	/**
	 * Name of the private preferences file that logout clears.
	 */
	public String MyPREFERENCES = "LoginPref";

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the same menu_main resource that showPopup uses for its popup.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NonConstantResourceId")
	public void showPopup(View v) {

		// Builds an anchored popup with refresh, menu navigation and logout actions.
		PopupMenu popup = new PopupMenu(this, v);

		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

			public boolean onMenuItemClick(MenuItem item) {

				// Refresh repeats the submit checks but runs in refresh mode; it does not start a
				// load when no code is entered, so the alert has nothing to stop.
				if (item.getItemId() == R.id.refrr) {
					try {
						Constants.selClientCode = edtclientDet.getText()
								.toString().trim();
						if (Constants.selClientCode.equals("")
								|| Constants.selClientCode
										.equals("Please Select A/c Code")) {
							final AlertDialog alertDialog = new AlertDialog.Builder(
									FinancialReport.this).create();
							alertDialog.setCancelable(false);
							alertDialog.setTitle("Alert");
							alertDialog.setMessage("Please Select A/c Code");
							alertDialog.setIcon(R.drawable.spam);
							alertDialog.setButton("OK",
									new AlertDialog.OnClickListener() {
										@SuppressWarnings("deprecation")
										public void onClick(
                                                                DialogInterface dialog,
                                                                int which) {
										}
									});

							alertDialog.show();
						} else {
                            progressBar1.start();
                            pdfshare = false;
                            checkService = "refresh";
						 lblGAmt.setText("");
							txtGAmt.setText("");
							editsearch.setText("");
							editsearch.clearFocus();
							// Clears any leftover touch block first; ServiceCall sets it again for
							// the new request.
							getWindow().clearFlags(
									WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            ServiceCall();
						}
					} catch (final Exception e) {
                        e.getMessage();
					}

				} 


				else if (item.getItemId() == R.id.menus) {
					final Intent intent = new Intent(FinancialReport.this, MenusActivity.class);
					// CLEAR_TOP brings an existing MenusActivity forward and closes the activities
					// above it, this one included.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);

				}

				else if (item.getItemId() == R.id.submenus) {
					final Intent intent = new Intent(FinancialReport.this, SearchMenus.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);

				}

				else if (item.getItemId() == R.id.logout) {
					final AlertDialog alertDialog = new AlertDialog.Builder(
							FinancialReport.this).create();

					// Setting Dialog Title
					alertDialog.setTitle("Alert");
					alertDialog.setCancelable(false);
					// Setting Dialog Message
					alertDialog.setMessage("Are you sure you want to logout ?");

					alertDialog.setButton("NO",
							new AlertDialog.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});

					alertDialog.setButton2("YES",
							new AlertDialog.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Empties the whole login preferences file; commit() writes it
									// at once before the login screen opens.
									SharedPreferences settings = getSharedPreferences(
											MyPREFERENCES, Context.MODE_PRIVATE);
									settings.edit().clear().commit();
									Toast.makeText(FinancialReport.this,
											"Logout successfully",
											Toast.LENGTH_SHORT).show();
									final Intent intent = new Intent(FinancialReport.this, LoginActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
								}
							});

					alertDialog.show();
				}
				// Returning false after each action leaves further handling to the system.
				return false;
			}
		});

		// The menu is inflated here and then cleared and inflated again by onPrepareOptionsMenu2,
		// so its items appear only once.
		popup.getMenuInflater().inflate(R.menu.menu_main, popup.getMenu());
		onPrepareOptionsMenu2(popup.getMenu());
		popup.show();
	}

	/**
	 * Called directly by showPopup rather than by the framework; it requires menu_main to contain
	 * the loginName item, whose title becomes "Welcome " plus the user id.
	 */
	public boolean onPrepareOptionsMenu2(Menu menu) {
		menu.clear();
		getMenuInflater().inflate(R.menu.menu_main, menu);

	menu.findItem(R.id.loginName).setTitle(
			"Welcome " + Constants.LD_UID);

		return super.onPrepareOptionsMenu(menu);
	}
    /**
     * "stop" after a back press makes the worker thread drop its reply; ServiceCall sets it back
     * to "start" for each new request.
     */
    String checkbackpressed="";
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the chosen client and the shared client list so the next screen starts without
        // them.
        Constants.selClientCode = "";
        checkbackpressed="stop";
        Constants.clientList.clear();
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Calls finish() after the destroy callback; the activity is already being destroyed by
		// then.
		finish();
	}
}
