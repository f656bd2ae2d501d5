/*
 * Shows a searchable list of request-status rows built from a JSON string whose top-level object
 * holds a "GT" array. When the view is created, it renders whatever string is cached in
 * Constants.pledgePOA2 and makes no network call. A swipe-to-refresh builds ten SOAP parameters
 * and calls getdematdelrequeststatus on a new worker thread. That thread checks the reply: known
 * failure texts and a lost connection raise dialogs, status "99" caches field 2 and parses it
 * again, and any other status shows the raw reply. jsonParsing fills UltDel and sends message 1 to
 * the main-thread handler, which installs a fresh CustomUnPledgeTab2 adapter that the search box
 * then filters.
 */
package com.tormetro.BranchMbos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.Constants;
import com.tormetro.Common.Encryption;
import com.tormetro.CustomAdapter.CustomUnPledgeTab2;
import com.tormetro.CustomAdapter.UnPledgeTab2GetSet;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * The fragment state is shared between the main thread and the refresh worker thread: jsonParsing
 * writes UltDel off the main thread, and the handler reads it on the main thread.
 */
public class UnPledgeFragmentTab2 extends Fragment {
    Activity context;
    SharedPreferences pref;
    private static Handler myHandler;
    View v, vi;
    AlertDialog.Builder alertbuilder;
    /**
     * Assigned in onCreateView before the first jsonParsing call; both jsonParsing and fileHandler
     * post to it, so they rely on it being non-null.
     */
    Handler handler = null;
    ListView UltDelList = null;
    /**
     * Replaced with a new list on each parse that finds a non-empty "GT" array; the handler passes
     * it to a new adapter when message 1 arrives.
     */
    List<UnPledgeTab2GetSet> UltDel;
    SwipeRefreshLayout mSwipeRefreshLayout;
    EditText editsearch;
    LinearLayout mainLayout;
    RotateLoading progBar;
    /**
     * Stays null until the first message 1 is handled, so typing in the search box before then
     * throws inside afterTextChanged, where the throw is caught and ignored.
     */
    CustomUnPledgeTab2 UltDelListAdapter;
    ImageView userProfile;
    int position = 0;
    boolean isRefresh = false;
    public String res, getResponse = "";
    /**
     * df gives two decimals for the quantity fields parsed in jsonParsing.
     */
    DecimalFormat df = new DecimalFormat("0.00");
    DecimalFormat df1 = new DecimalFormat("0.000");
    public static final String MyPASSWORD = "MyPass";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vi = inflater.inflate(R.layout.fragment_un_pledge_fragment_tab2, container, false);
        UltDelList = (ListView) vi.findViewById(R.id.lstUltDel);
        alertbuilder = new AlertDialog.Builder(getContext());
        progBar = (RotateLoading) vi.findViewById(R.id.pgBarUD);
        editsearch = (EditText) vi.findViewById(R.id.search);
        mainLayout = (LinearLayout) vi.findViewById(R.id.mainLayout);
        mSwipeRefreshLayout = (SwipeRefreshLayout) vi.findViewById(R.id.swipeToRefresh);
        // These four colours are cycled by the pull-down spinner while a refresh is running.
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // Runs on the main thread; getDematDelStatus only builds parameters and starts a thread,
        // so these catches see setup failures, not network results.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        try {
                            getDematDelStatus();
                        } catch (NullPointerException e) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Stopping the spinner is delayed 100 ms onto the main looper
                                    // so the refresh indicator is cleared after the current
                                    // listener call returns.
                                    progBar.stop();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    Toast.makeText(getContext(), "java.net.SocketTimeoutException", Toast.LENGTH_SHORT).show();
                                }
                            }, 100);
                            e.printStackTrace();
                        } catch (Exception e) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progBar.stop();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 100);
                            // The toast is shown at once, while the spinner stop is posted to run
                            // later.
                            Toast.makeText(getContext(), "Internet Not Connected", Toast.LENGTH_LONG).show();
                        }
                    }
                }
        );

        editsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                try {
                    // The query is lowercased with the default locale before it is handed to the
                    // adapter; a null adapter makes the next line throw, and that throw is
                    // swallowed here.
                    String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                    UltDelListAdapter.filter(text);
                } catch (Exception e) {
                    e.getMessage();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                s.toString().equals("");
            }
        });

        // The no-argument Handler binds to the Looper of the thread creating it. onCreateView runs
        // on the main thread, so message 1 touches views on the main thread even when jsonParsing
        // runs on the worker thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only message 1 is handled; any other what value is ignored.
                switch (msg.what) {
                    case 1:
                        try {
                            UltDelList.setEnabled(true);
                            editsearch.setEnabled(true);
                            UltDelList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                            UltDelList.setItemsCanFocus(true);
                            // A new adapter is built each time rather than reusing the old one, so
                            // text already typed in editsearch is not applied to the new rows
                            // until the next edit.
                            UltDelListAdapter = new CustomUnPledgeTab2(getActivity(), UltDel);
                            UltDelList.setAdapter(UltDelListAdapter);
                            // Only the loading indicator stops here; clearing the swipe indicator
                            // after a refresh is posted separately in fileHandler.
                            progBar.stop();

                        } catch (Exception e) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progBar.stop();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 10);
                        }
                        break;
                }
            }
        };

        // Constants.pledgePOA2 holds the last "99" payload, so a recreated view shows the previous
        // result until the user refreshes.
        res = Constants.pledgePOA2;
        // The handler above must already be assigned here, because jsonParsing sends message 1 to
        // it. A null handler would be caught inside jsonParsing and the list would never appear.
        // This first render makes no network call.
        jsonParsing(res);
        return vi;

    }

    /**
     * Builds the request for one day's status, since both tdStartdate and tdEnddate use
     * Constants.ConTodayDate, and hands it to the worker thread.
     */
    public void getDematDelStatus() {
        // Every one of the ten slots must be allocated by the loop and then named and given a
        // value; a slot left null would fail when the call is serialised.
        PropertyInfo[] p = new PropertyInfo[10];
        for (int i = 0; i < 10; i++)
            p[i] = new PropertyInfo();
        p[0].setName("lcDataString");
        p[0].setValue(Constants.LD_ConStr);
        p[1].setName("lcUserName");
        p[1].setValue(Constants.LD_UID);
        p[2].setName("lcPassword");
        p[2].setValue(Constants.LD_PWD);
        p[3].setName("lcFirmNumber");
        p[3].setValue(Constants.ConLDFirmNum);
        p[4].setName("lcFinancialYear");
        p[4].setValue(Constants.ConLDFinYrs);
        p[5].setName("lcBranchId");
        p[5].setValue(Constants.ConBranchId);
        p[6].setName("tcClientcode");
        p[6].setValue(Constants.selClientCode);
        p[7].setName("tdEnddate");
        p[7].setValue(Constants.ConTodayDate);
        p[8].setName("tnAngleselection");
        // Sent as the integer 1, not a string.
        p[8].setValue(1);
        p[9].setName("tdStartdate");
        p[9].setValue(Constants.ConTodayDate);
        String methodName = "getdematdelrequeststatus";
        initiateSerViceCall(methodName, p);
    }

    /**
     * Runs the blocking web-service call off the main thread; every view change from the worker
     * goes through a main-looper Handler or the fragment's handler.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] p) {
        new Thread(new Runnable() {
            public void run() {
                Message m = null;
                try {
                    // The reply is always a string; fileHandler treats certain exception texts
                    // inside that string as failures, because such failures arrive as text rather
                    // than as a thrown exception.
                    String temp = AndroidUtils.callWebService(methodName, p);
                    m = new Message();
                    m.obj = temp;
                    fileHandler(temp);
                } catch (NullPointerException e) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 100);
                } catch (Exception e) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 100);
                }
            }

            // Runs on the worker thread and decides between four outcomes: a connection-failure
            // dialog, a no-internet dialog, a successful parse, or a dialog showing the raw reply.
            private void fileHandler(final String str) {
                try {
                    // The connectivity check happens after the call returns, so a lost connection
                    // is reported even if the reply text holds data.
                    final AppStatus app = AppStatus.getInstance(getContext());
                    if (app.isInternetAccessible()) {
                        // Each comparison trims first, so a whitespace-only reply counts as empty
                        // and is treated as a failed connection.
                        if (str.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") || str.trim().equals("") || str.trim().equals("java.net.SocketTimeoutException") || str.trim().contains("No address associated with hostname")) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The dialog is not cancelable, so the swipe indicator keeps
                                    // spinning until OK is pressed.
                                    AlertDialog alert = new AlertDialog.Builder(getContext()).create();
                                    alert.setTitle("Alert");
                                    alert.setCancelable(false);
                                    alert.setMessage("Could not connect to server, Please try again");
                                    alert.setIcon(R.drawable.spam);
                                    alert.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alert.show();
                                }
                            }, 1000);
                        } else {
                            // Response is "~"-separated; status "99" carries the grid data at index 2
                            String[] results = str.split("\\~", -1);
                            // The split above uses limit -1, which keeps trailing empty fields.
                            // For example "99~a~" gives ["99","a",""], so results[2] is "" and
                            // jsonParsing hides mainLayout instead of throwing. Any other status
                            // shows the raw response text in a dialog.
                            if (results[0].equals("99")) {
                                try {
                                    // Caching comes before parsing, so the stored string is
                                    // updated even if the parse fails.
                                    Constants.pledgePOA2 = results[2];
                                    // Called on the worker thread; jsonParsing only touches views
                                    // through posted work, and it swallows its own parse errors,
                                    // so the catch below does not see JSON failures.
                                    jsonParsing(Constants.pledgePOA2);
                                    // This runnable is queued 100 ms after message 1, so the
                                    // adapter is installed before the refresh indicator clears.
                                    // With an empty "GT" array, no message is sent and only the
                                    // indicator clears.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    }, 100);
                                } catch (Exception e) {
                                    e.getMessage();
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mSwipeRefreshLayout.setRefreshing(false);
                                            Toast.makeText(getContext(), "Could not connect to server, Please try again", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            } else {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        AlertDialog alert = new AlertDialog.Builder(getContext()).create();
                                        alert.setTitle("Alert");
                                        alert.setCancelable(false);
                                        // The whole reply, status field included, becomes the
                                        // dialog text.
                                        alert.setMessage(str);
                                        alert.setIcon(R.drawable.spam);
                                        alert.setButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                mSwipeRefreshLayout.setRefreshing(false);
                                            }
                                        });
                                        alert.show();
                                    }
                                });
                            }
                        }
                    } else {
                        // Shown after 1000 ms, and it also leaves the swipe indicator running
                        // until OK is pressed.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog alert = new AlertDialog.Builder(getContext()).create();
                                alert.setTitle("Alert");
                                alert.setCancelable(false);
                                alert.setMessage("Internet Not available");
                                alert.setIcon(R.drawable.spam);
                                alert.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                });
                                alert.show();
                            }
                        }, 1000);
                    }
                } catch (NullPointerException e) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 100);
                } catch (Exception e) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 100);
                    Toast.makeText(getContext(), "java.net.SocketTimeoutException", Toast.LENGTH_SHORT).show();
                }
            }
        }).start();
    }

    /**
     * Turns the "GT" array into UltDel and then signals the handler. Any exception drops the whole
     * batch. An empty response hides mainLayout, and only this path changes that layout's
     * visibility.
     */
    void jsonParsing(String response) {
        try {
            // A null response throws here and ends in the catch at the bottom, which stops the
            // spinners.
            if (response.isEmpty()) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        mainLayout.setVisibility(View.GONE);
                    }
                });
            } else {
                // The response must be a JSON object with a "GT" array; a missing key throws
                // JSONException and nothing is shown.
                JSONObject json = new JSONObject(response);
                JSONArray jarry = json.getJSONArray("GT");
                // With an empty array, UltDel and the adapter keep their previous contents, so old
                // rows stay on screen and no message is sent.
                if (jarry.length() != 0) {
                    UltDel = new ArrayList<UnPledgeTab2GetSet>();
                    for (int i = 0; i < jarry.length(); i++) {
                        UnPledgeTab2GetSet objGetSet1 = new UnPledgeTab2GetSet();
                        JSONObject jObject = jarry.getJSONObject(i);

                        // Each field follows the same rule. A present key with a non-empty value
                        // other than the text "null" is trimmed and stored. A present key with an
                        // empty or "null" value stores "". An absent key leaves the setter
                        // uncalled. A JSON null reads as "null" through getString, so it lands in
                        // the "" branch.
                        if (jObject.has("DREQUESTDATE")) {
                            if (!jObject.getString("DREQUESTDATE").equals("") && !jObject.getString("DREQUESTDATE").equals(null) && !jObject.getString("DREQUESTDATE").equals("null")) {
                                // Date fields are trimmed and then formatted by Encryption's Date
                                // method.
                                objGetSet1.set_DREQUESTDATE(new Encryption().Date(jObject.getString("DREQUESTDATE").trim()));
                            } else
                                objGetSet1.set_DREQUESTDATE("");
                        }
                        if (jObject.has("CSCRIPCODE")) {
                            if (!jObject.getString("CSCRIPCODE").equals("") && !jObject.getString("CSCRIPCODE").equals(null) && !jObject.getString("CSCRIPCODE").equals("null")) {
                                objGetSet1.set_CSCRIPCODE(jObject.getString("CSCRIPCODE").trim());
                            } else
                                objGetSet1.set_CSCRIPCODE("");
                        }
                        if (jObject.has("NQUANTITYTGIVEN")) {
                            if (!jObject.getString("NQUANTITYTGIVEN").equals("") && !jObject.getString("NQUANTITYTGIVEN").equals(null) && !jObject.getString("NQUANTITYTGIVEN").equals("null")) {
                                // Quantities are parsed as double and formatted; for example
                                // "12.5" becomes "12.50" and "3" becomes "3.00". A non-numeric
                                // value throws NumberFormatException, which discards every row,
                                // not just this one.
                                objGetSet1.set_NQUANTITYTGIVEN(df.format(Double.parseDouble(jObject.getString("NQUANTITYTGIVEN").trim())));
                            } else
                                objGetSet1.set_NQUANTITYTGIVEN("");
                        }
                        if (jObject.has("NREQUESTEDQTY")) {
                            if (!jObject.getString("NREQUESTEDQTY").equals("") && !jObject.getString("NREQUESTEDQTY").equals(null) && !jObject.getString("NREQUESTEDQTY").equals("null")) {
                                objGetSet1.set_NREQUESTEDQTY(df.format(Double.parseDouble(jObject.getString("NREQUESTEDQTY").trim())));
                            } else
                                objGetSet1.set_NREQUESTEDQTY("");
                        }
                        if (jObject.has("DENTRYDONEON")) {
                            if (!jObject.getString("DENTRYDONEON").equals("") && !jObject.getString("DENTRYDONEON").equals(null) && !jObject.getString("DENTRYDONEON").equals("null")) {
                                objGetSet1.set_DENTRYDONEON(new Encryption().Date(jObject.getString("DENTRYDONEON").trim()));
                            } else
                                objGetSet1.set_DENTRYDONEON("");
                        }
                        if (jObject.has("CSCRIPNAME")) {
                            if (!jObject.getString("CSCRIPNAME").equals("") && !jObject.getString("CSCRIPNAME").equals(null) && !jObject.getString("CSCRIPNAME").equals("null")) {
                                objGetSet1.set_CSCRIPNAME(jObject.getString("CSCRIPNAME").trim());
                            } else
                                objGetSet1.set_CSCRIPNAME("");
                        }
                        if (jObject.has("CSTATUS")) {
                            if (!jObject.getString("CSTATUS").equals("") && !jObject.getString("CSTATUS").equals(null) && !jObject.getString("CSTATUS").equals("null")) {
                                objGetSet1.set_CSTATUS(jObject.getString("CSTATUS").trim());
                            } else
                                objGetSet1.set_CSTATUS("");
                        }
                        // Reading DREQUESTDATE again applies the same rule as above and stores the
                        // same value.
                        if (jObject.has("DREQUESTDATE")) {
                            if (!jObject.getString("DREQUESTDATE").equals("") && !jObject.getString("DREQUESTDATE").equals(null) && !jObject.getString("DREQUESTDATE").equals("null")) {
                                objGetSet1.set_DREQUESTDATE(new Encryption().Date(jObject.getString("DREQUESTDATE").trim()));
                            } else
                                objGetSet1.set_DREQUESTDATE("");
                        }
                        if (jObject.has("NBENQTY")) {
                            if (!jObject.getString("NBENQTY").equals("") && !jObject.getString("NBENQTY").equals(null) && !jObject.getString("NBENQTY").equals("null")) {
                                // Same numeric rule as the other quantities, so an unparseable
                                // value here also aborts the whole parse.
                                objGetSet1.set_NBENQTY(df.format(Double.parseDouble(jObject.getString("NBENQTY").trim())));
                            } else
                                objGetSet1.set_NBENQTY("");
                        }
                        if (jObject.has("CBENDPID")) {
                            if (!jObject.getString("CBENDPID").equals("") && !jObject.getString("CBENDPID").equals(null) && !jObject.getString("CBENDPID").equals("null")) {
                                objGetSet1.set_CBENDPID(jObject.getString("CBENDPID").trim());
                            } else
                                objGetSet1.set_CBENDPID("");
                        }
                        if (jObject.has("CBENDPCODE")) {
                            if (!jObject.getString("CBENDPCODE").equals("") && !jObject.getString("CBENDPCODE").equals(null) && !jObject.getString("CBENDPCODE").equals("null")) {
                                objGetSet1.set_CBENDPCODE(jObject.getString("CBENDPCODE").trim());
                            } else
                                objGetSet1.set_CBENDPCODE("");
                        }
                        if (jObject.has("CCLIENTDPID")) {
                            if (!jObject.getString("CCLIENTDPID").equals("") && !jObject.getString("CCLIENTDPID").equals(null) && !jObject.getString("CCLIENTDPID").equals("null")) {
                                objGetSet1.set_CCLIENTDPID(jObject.getString("CCLIENTDPID").trim());
                            } else
                                objGetSet1.set_CCLIENTDPID("");
                        }
                        if (jObject.has("CCLIENTDPCODE")) {
                            if (!jObject.getString("CCLIENTDPCODE").equals("") && !jObject.getString("CCLIENTDPCODE").equals(null) && !jObject.getString("CCLIENTDPCODE").equals("null")) {
                                objGetSet1.set_CCLIENTDPCODE(jObject.getString("CCLIENTDPCODE").trim());
                            } else
                                objGetSet1.set_CCLIENTDPCODE("");
                        }
                        if (jObject.has("NINACTIVE")) {
                            if (!jObject.getString("NINACTIVE").equals("") && !jObject.getString("NINACTIVE").equals(null) && !jObject.getString("NINACTIVE").equals("null")) {
                                objGetSet1.set_NINACTIVE(jObject.getString("NINACTIVE").trim());
                            } else
                                objGetSet1.set_NINACTIVE("");
                        }
                        if (jObject.has("CMAKERCHEQUER")) {
                            if (!jObject.getString("CMAKERCHEQUER").equals("") && !jObject.getString("CMAKERCHEQUER").equals(null) && !jObject.getString("CMAKERCHEQUER").equals("null")) {
                                objGetSet1.set_CMAKERCHEQUER(jObject.getString("CMAKERCHEQUER").trim());
                            } else
                                objGetSet1.set_CMAKERCHEQUER("");
                        }
                        if (jObject.has("CCHECKEDBY")) {
                            if (!jObject.getString("CCHECKEDBY").equals("") && !jObject.getString("CCHECKEDBY").equals(null) && !jObject.getString("CCHECKEDBY").equals("null")) {
                                objGetSet1.set_CCHECKEDBY(jObject.getString("CCHECKEDBY").trim());
                            } else
                                objGetSet1.set_CCHECKEDBY("");
                        }
                        if (jObject.has("DCHECKEDON")) {
                            if (!jObject.getString("DCHECKEDON").equals("") && !jObject.getString("DCHECKEDON").equals(null) && !jObject.getString("DCHECKEDON").equals("null")) {
                                objGetSet1.set_DCHECKEDON(new Encryption().Date(jObject.getString("DCHECKEDON").trim()));
                            } else
                                objGetSet1.set_DCHECKEDON("");
                        }
                        // A row is added only after all its fields are read, so a throw part-way
                        // through leaves no partial row in UltDel.
                        UltDel.add(objGetSet1);
                    }
                    // Sent once after the loop, not per row; the main-thread handler then builds
                    // the adapter from the complete list.
                    handler.sendEmptyMessage(1);
                }
            }
        } catch (Exception e) {
            // Both indicators are stopped on the main looper after 100 ms, because this catch can
            // run on the worker thread.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    progBar.stop();
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }, 100);
        }
    }
}
