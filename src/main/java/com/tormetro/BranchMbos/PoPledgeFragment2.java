/*
 * Loads pledge status rows for the selected client and shows them in a searchable,
 * swipe-refreshable list. onCreateView wires the views and listeners, creates the main-thread
 * handler, then parses whatever reply string is already cached. A swipe calls getPledgeReport,
 * which packs thirteen SOAP parameters taken mostly from Constants and passes them to
 * initiateSerViceCall. That method runs the call on a new thread, where fileHandler sorts the
 * reply into a connection alert, a server message dialog, or a "99" success whose JSON part
 * replaces the cache and goes to jsonParsing. Failure paths end by stopping the spinner, the swipe
 * indicator, or both, on the main thread.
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
import com.tormetro.CustomAdapter.CustomPOPledgeTab2;
import com.tormetro.CustomAdapter.PoPledgeTab2GetSet;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Second pledge tab. It shows the list cached in Constants.pledgePOA2 and reloads it from the
 * getPoatoMarginPledge SOAP call on swipe-to-refresh. Rows reach the ListView only through message
 * 1 on handler, after jsonParsing has built UltDel.
 */
public class PoPledgeFragment2 extends Fragment {

    View rootView;
    /**
     * Rows built by the latest jsonParsing pass that found a non-empty GT array; null before that,
     * and read on the main thread only when message 1 arrives.
     */
    List<PoPledgeTab2GetSet> UltDel;
    /**
     * Null until onCreateView assigns it, so jsonParsing cannot deliver rows before that point.
     */
    Handler handler = null;
    /**
     * Created anew for every message 1, and null while no list has been shown yet.
     */
    CustomPOPledgeTab2 UltDelListAdapter;

    ListView UltDelList = null;
    EditText editsearch;

    AlertDialog.Builder alertbuilder = null;

    int position = 0;
    RotateLoading progBar;

    boolean isRefresh = false;
    public static final String MyPASSWORD = "MyPass";
    String getResponse = "";
    /**
     * Cached reply string, parsed once when the view is created.
     */
    public String res;

    SwipeRefreshLayout mSwipeRefreshLayout;

    private static Handler myHandler = null;
    Activity context;

    DecimalFormat df = new DecimalFormat("0.0000");
    DecimalFormat df1 = new DecimalFormat("0.000");
    ImageView userProfile;

    LinearLayout mainLayout;
    View view;
    SharedPreferences pref;


    public PoPledgeFragment2() {

    }

    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_po_pledge_fragment2, container, false);

        UltDelList = (ListView) rootView.findViewById(R.id.lstUltDel);
        alertbuilder = new AlertDialog.Builder(this.getContext());
        progBar = (RotateLoading) rootView.findViewById(R.id.pgBarUD);

        editsearch = (EditText) rootView.findViewById(R.id.search);
        mainLayout = (LinearLayout) rootView.findViewById(R.id.mainLayout);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {

                // getPledgeReport only builds the request and starts a thread, so these catches
                // see only failures raised before that thread starts; errors from the call itself
                // are handled inside initiateSerViceCall.
                try {
                    getPledgeReport();
                } catch (NullPointerException e) {

                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progBar.stop();
                            mSwipeRefreshLayout.setRefreshing(false);
                            Toast.makeText(PoPledgeFragment2.this.getContext(), "java.net.SocketTimeoutException", Toast.LENGTH_SHORT).show();

                        }
                    }, 100);

                    e.printStackTrace();
                } catch (Exception e) {

                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progBar.stop();
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 100);

                    // Unlike the branch above, the toast here is shown at once, before the posted
                    // reset runs.
                    Toast.makeText(PoPledgeFragment2.this.getContext(), "Internet Not Connected", Toast.LENGTH_LONG).show();

                }
            }


        });
        editsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
                try {
                    // Lower-cases with the device's default locale before passing the text to the
                    // adapter's filter.
                    String text = editsearch.getText().toString()
                            .toLowerCase(Locale.getDefault());
                    // Typing before the first list arrives leaves the adapter null, and the
                    // exception this throws is dropped by the catch below.
                    UltDelListAdapter.filter(text);
                } catch (Exception ex) {
                    ex.getMessage();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.toString().equals("")) {
                }
            }
        });
        // Created on the main thread without an explicit Looper, so it binds to the main looper.
        // handleMessage therefore runs there even when jsonParsing is called from the worker
        // thread. It must be assigned before the jsonParsing call below, which sends to it.
        handler = new Handler() {
            public void handleMessage(Message msg) {

                // Only what == 1 is acted on; jsonParsing is the only sender here and sends
                // nothing else.
                if (msg.what == 1) {
                    try {
                        UltDelList.setEnabled(true);
                        editsearch.setEnabled(true);
                        UltDelList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

                        UltDelList.setItemsCanFocus(true);

                        // The adapter is rebuilt around the current UltDel each time instead of
                        // being notified of changes, so a refresh swaps the whole list under the
                        // ListView.
                        UltDelListAdapter = new CustomPOPledgeTab2(getActivity(), UltDel);

                        UltDelList.setAdapter(UltDelListAdapter);
                        // Only the spinner is stopped here; on a refresh, the swipe indicator is
                        // cleared by fileHandler after jsonParsing returns.
                        progBar.stop();

                    } catch (Exception ex) {
                        // If building or binding the adapter throws, both indicators are reset 10
                        // ms later so the screen does not stay in a loading state.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progBar.stop();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }, 10);

                    }
                }


            }
        };


        // Parsing the cached string fills the list without a network call; an empty cache hides
        // mainLayout, and a null cache makes res.isEmpty throw, which jsonParsing's catch turns
        // into an indicator reset.
        res = Constants.pledgePOA2;
        jsonParsing(res);
        return rootView;
    }


    /**
     * Every value except the last is read from Constants at the moment of the swipe, so a client,
     * date or DP value changed elsewhere takes effect on the next refresh without rebuilding this
     * fragment. The names set below are the parameter names handed to AndroidUtils.callWebService,
     * so renaming one changes the request.
     */
    public void getPledgeReport() {
        PropertyInfo[] p = null;
        String methodName = "getPoatoMarginPledge";

        // The array size must match the slots filled below; a smaller array throws
        // ArrayIndexOutOfBoundsException at the first slot past its end.
        p = new PropertyInfo[13];

        p[0] = new PropertyInfo();
        p[0].setName("lcDataString");
        p[0].setValue(Constants.LD_ConStr);

        p[1] = new PropertyInfo();
        p[1].setName("lcUserName");
        p[1].setValue(Constants.LD_UID);

        p[2] = new PropertyInfo();
        p[2].setName("lcPassword");
        p[2].setValue(Constants.LD_PWD);

        p[3] = new PropertyInfo();
        p[3].setName("lcFirmNumber");
        p[3].setValue(Constants.ConLDFirmNum);

        p[4] = new PropertyInfo();
        p[4].setName("lcFinancialYear");
        p[4].setValue(Constants.ConLDFinYrs);

        p[5] = new PropertyInfo();
        p[5].setName("lcBranchId");
        p[5].setValue(Constants.ConBranchId);

        p[6] = new PropertyInfo();
        p[6].setName("tcPoadate");
        p[6].setValue(Constants.POPledgeTranaactionDate);


        p[7] = new PropertyInfo();
        p[7].setName("tcScripfilter");
        p[7].setValue("");

        p[8] = new PropertyInfo();
        p[8].setName("tcClientfilter");
        p[8].setValue(Constants.selClientCode);

        p[9] = new PropertyInfo();
        p[9].setName("tcMarketdate");
        p[9].setValue(Constants.ConTodayDate);

        p[10] = new PropertyInfo();
        p[10].setName("tcPledgeedpcode");
        p[10].setValue(Constants.poPledgeDPCODE);

        p[11] = new PropertyInfo();
        p[11].setName("tcPledgeedpid");
        p[11].setValue(Constants.poPledgeDPID);

        p[12] = new PropertyInfo();
        // The only literal value in the request; the int is boxed and passed as an Integer, not a
        // String.
        p[12].setName("tnAngleselection");
        p[12].setValue(2);

        initiateSerViceCall(methodName, p);
    }

    /**
     * Runs the SOAP call off the main thread, as Android requires for network access; each call
     * starts its own thread, and all UI work from it is posted back to the main looper.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] p) {

        new Thread(new Runnable() {

            public void run() {

                try {
                    String response = AndroidUtils.callWebService(methodName, p);

                    Message msg = new Message();
                    msg.obj = response;
                    // fileHandler runs on this worker thread, so everything it does to views goes
                    // through main-looper posts or through handler message 1.
                    fileHandler(response);
                } catch (NullPointerException e) {

                    // When the call itself fails, only the swipe indicator is cleared; the spinner
                    // is left as it is.
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 100);

                } catch (Exception e) {

                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 100);
                }

            }

            // Classifies the raw reply text. Connectivity is checked first; with access, the reply
            // is matched against four failure forms, then split on '~' and accepted only when its
            // first field is exactly "99". A null reply makes trim throw, which lands in the
            // NullPointerException catch and only clears the swipe indicator.
            private void fileHandler(String responseBody) {
                try {
                    if (AppStatus.getInstance(PoPledgeFragment2.this.getContext()).isInternetAccessible()) {
                        // The reply is compared as text: an exact HTTP 500 failure message, an
                        // empty reply, an exact socket timeout message, or any reply containing
                        // the unresolved-host phrase all count as connection failures. Each
                        // comparison trims first, so surrounding whitespace does not matter.
                        if ((responseBody.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500"))
                                || responseBody.trim().equals("")
                                || (responseBody.trim().equals("java.net.SocketTimeoutException"))
                                || (responseBody.trim().contains("No address associated with hostname"))) {
                            final Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    AlertDialog al = new AlertDialog.Builder(PoPledgeFragment2.this.getContext()).create();
                                    al.setTitle("Alert");
                                    // The dialog cannot be dismissed by back or outside taps, so
                                    // the swipe indicator keeps spinning until OK is pressed.
                                    al.setCancelable(false);
                                    al.setMessage("Could not connect to server, Please try again");
                                    al.setIcon(R.drawable.spam);
                                    al.setButton("OK", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            mSwipeRefreshLayout.setRefreshing(false);

                                        }
                                    });

                                    al.show();

                                }
                            }, 1000);


                        } else {

                            // The limit of -1 keeps trailing empty fields: "99~a~" splits into
                            // ["99", "a", ""], giving an empty third field that empties the cache
                            // and hides mainLayout, whereas the default limit would drop it and
                            // make index 2 throw. A reply with no tilde yields a single element
                            // holding the whole text.
                            String[] responseMessage = responseBody.split("\\~", -1);
                            // A "99" reply needs at least three fields. With fewer, reading index
                            // 2 throws and the catch below stops the indicators and shows a
                            // toast.
                            if (responseMessage[0].equals("99")) {

                                try {

                                    // The cache is overwritten before parsing, so a reply whose
                                    // JSON then fails to parse still replaces the old string, and
                                    // the next onCreateView parses that reply.
                                    Constants.pledgePOA2 = responseMessage[2];
                                    // Parsing runs here on the worker thread, and jsonParsing hands
                                    // the finished list to the main thread through message 1.
                                    jsonParsing(Constants.pledgePOA2);

                                    final Handler handler = new Handler(Looper.getMainLooper());
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    }, 100);

                                } catch (Exception ex) {
                                    ex.getMessage();
                                    final Handler handler = new Handler(Looper.getMainLooper());
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            progBar.stop();
                                            mSwipeRefreshLayout.setRefreshing(false);
                                            Toast.makeText(PoPledgeFragment2.this.getContext(), "Could not connect to server, Please try again", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            } else {

                                // Any reply whose first field is not exactly "99" is shown to the
                                // user unchanged as the alert text, tildes included.
                                final String replyText = responseBody;
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        AlertDialog al = new AlertDialog.Builder(PoPledgeFragment2.this.getContext()).create();
                                        al.setTitle("Alert");
                                        al.setCancelable(false);
                                        al.setMessage(replyText);
                                        al.setIcon(R.drawable.spam);
                                        al.setButton("OK", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                mSwipeRefreshLayout.setRefreshing(false);

                                            }
                                        });
                                        al.show();
                                    }
                                });

                            }
                        }
                    } else {

                        // When AppStatus reports no internet access, the reply is not inspected at
                        // all; an alert appears after one second, and OK clears the swipe
                        // indicator.
                        final Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                AlertDialog al = new AlertDialog.Builder(PoPledgeFragment2.this.getContext()).create();
                                al.setTitle("Alert");
                                al.setCancelable(false);
                                al.setMessage("Internet Not available");
                                al.setIcon(R.drawable.spam);
                                al.setButton("OK", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                });
                                al.show();

                            }
                        }, 1000);
                    }
                } catch (NullPointerException e) {

                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 100);

                } catch (Exception e) {

                    // Any other failure while classifying the reply clears the swipe indicator and
                    // shows the timeout text as a toast.
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            mSwipeRefreshLayout.setRefreshing(false);
                            Toast.makeText(PoPledgeFragment2.this.getContext(), "java.net.SocketTimeoutException", Toast.LENGTH_SHORT).show();
                        }
                    }, 100);
                }
            }
        }).start();

    }


    /**
     * Called on the main thread from onCreateView and on the worker thread from fileHandler, so it
     * touches views only through main-looper posts or message 1. It expects an object whose "GT"
     * array holds one object per row; a missing "GT", malformed JSON or a non-object element
     * throws, and the catch resets both indicators without telling the user.
     */
    void jsonParsing(String res) {
        try {
            if (res.isEmpty()) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Posting lets this run from the worker thread; the empty case sends no
                        // message, so any adapter already bound stays in place.
                        mainLayout.setVisibility(View.GONE);
                    }
                });
            } else {
                int i = 0;
                JSONObject obj1 = null;
                JSONArray jsonarray1 = null;
                obj1 = new JSONObject(res);
                jsonarray1 = obj1.getJSONArray("GT");

                // An empty GT array leaves UltDel and the bound adapter untouched and sends no
                // message, so the rows from the previous load remain on screen.
                if (jsonarray1.length() != 0) {
                    // A new list for each parse; the handler reads it only after message 1, which
                    // is sent once the loop has finished.
                    UltDel = new ArrayList<PoPledgeTab2GetSet>();

                    for (i = 0; i < jsonarray1.length(); i++) {
                        PoPledgeTab2GetSet objNextTradeData = new PoPledgeTab2GetSet();
                        JSONObject obj = null;
                        obj = jsonarray1.getJSONObject(i);


                        // Every field follows the same rule: a missing key leaves its setter
                        // uncalled, an empty string or the text "null" becomes "", and anything
                        // else is trimmed. A JSON null also lands in the empty case, since
                        // getString renders it as "null"; for example {"CSTATUS": null} stores "".
                        if (obj.has("DTRANSACTIONDATE")) {
                            if (obj.getString("DTRANSACTIONDATE").equals("") || obj.getString("DTRANSACTIONDATE").equals(null) || obj.getString("DTRANSACTIONDATE").equals("null")) {
                                objNextTradeData.set_DTRANSACTIONDATE("");
                            } else {
                                Encryption encObj = new Encryption();
                                // Only the two date fields pass through Encryption.Date, after
                                // trimming, and the result is stored as returned.
                                objNextTradeData.set_DTRANSACTIONDATE(encObj.Date(obj.getString("DTRANSACTIONDATE").trim()));
                            }
                        }
                        if (obj.has("CSCRIPCODE")) {
                            if (obj.getString("CSCRIPCODE").equals("") || obj.getString("CSCRIPCODE").equals(null) || obj.getString("CSCRIPCODE").equals("null")) {
                                objNextTradeData.set_CSCRIPCODE("");
                            } else {

                                objNextTradeData.set_CSCRIPCODE(obj.getString("CSCRIPCODE").trim());
                            }
                        }
                        if (obj.has("NDPTRANSACTIONNO")) {
                            if (obj.getString("NDPTRANSACTIONNO").equals("") || obj.getString("NDPTRANSACTIONNO").equals(null) || obj.getString("NDPTRANSACTIONNO").equals("null")) {
                                objNextTradeData.set_NDPTRANSACTIONNO("");
                            } else {
                                objNextTradeData.set_NDPTRANSACTIONNO(obj.getString("NDPTRANSACTIONNO").trim());
                            }
                        }
                        // Quantities stay as text; nothing here parses them as numbers, so a
                        // non-numeric value is stored unchanged.
                        if (obj.has("NREQUESTEDQTY")) {
                            if (obj.getString("NREQUESTEDQTY").equals("") || obj.getString("NREQUESTEDQTY").equals(null) || obj.getString("NREQUESTEDQTY").equals("null")) {
                                objNextTradeData.set_NREQUESTEDQTY("");
                            } else {
                                objNextTradeData.set_NREQUESTEDQTY(obj.getString("NREQUESTEDQTY").trim());
                            }
                        }
                        if (obj.has("NACCEPETEDQTY")) {
                            if (obj.getString("NACCEPETEDQTY").equals("") || obj.getString("NACCEPETEDQTY").equals(null) || obj.getString("NACCEPETEDQTY").equals("null")) {
                                objNextTradeData.set_NACCEPETEDQTY("");
                            } else {
                                objNextTradeData.set_NACCEPETEDQTY(obj.getString("NACCEPETEDQTY").trim());
                            }
                        }
                        if (obj.has("CSCRIPNAME")) {
                            if (obj.getString("CSCRIPNAME").equals("") || obj.getString("CSCRIPNAME").equals(null) || obj.getString("CSCRIPNAME").equals("null")) {
                                objNextTradeData.set_CSCRIPNAME("");
                            } else {
                                objNextTradeData.set_CSCRIPNAME(obj.getString("CSCRIPNAME").trim());
                            }
                        }
                        if (obj.has("CSTATUS")) {
                            if (obj.getString("CSTATUS").equals("") || obj.getString("CSTATUS").equals(null) || obj.getString("CSTATUS").equals("null")) {
                                objNextTradeData.set_CSTATUS("");
                            } else {
                                objNextTradeData.set_CSTATUS(obj.getString("CSTATUS").trim());
                            }
                        }
                        if (obj.has("DREQUESTDATE")) {
                            if (obj.getString("DREQUESTDATE").equals("") || obj.getString("DREQUESTDATE").equals(null) || obj.getString("DREQUESTDATE").equals("null")) {
                                objNextTradeData.set_DREQUESTDATE("");
                            } else {
                                Encryption encObj = new Encryption();
                                objNextTradeData.set_DREQUESTDATE(encObj.Date(obj.getString("DREQUESTDATE").trim()));
                            }
                        }
                        if (obj.has("CUSERNAME")) {
                            if (obj.getString("CUSERNAME").equals("") || obj.getString("CUSERNAME").equals(null) || obj.getString("CUSERNAME").equals("null")) {
                                objNextTradeData.set_CUSERNAME("");
                            } else {
                                objNextTradeData.set_CUSERNAME(obj.getString("CUSERNAME").trim());
                            }
                        }
                        if (obj.has("CPRFNUMBER")) {
                            if (obj.getString("CPRFNUMBER").equals("") || obj.getString("CPRFNUMBER").equals(null) || obj.getString("CPRFNUMBER").equals("null")) {
                                objNextTradeData.set_CPRFNUMBER("");
                            } else {
                                objNextTradeData.set_CPRFNUMBER(obj.getString("CPRFNUMBER").trim());
                            }
                        }
                        if (obj.has("CPLEDGEEDPID")) {
                            if (obj.getString("CPLEDGEEDPID").equals("") || obj.getString("CPLEDGEEDPID").equals(null) || obj.getString("CPLEDGEEDPID").equals("null")) {
                                objNextTradeData.set_CPLEDGEEDPID("");
                            } else {
                                objNextTradeData.set_CPLEDGEEDPID(obj.getString("CPLEDGEEDPID").trim());
                            }
                        }
                        if (obj.has("CPLEDGEEDPCODE")) {
                            if (obj.getString("CPLEDGEEDPCODE").equals("") || obj.getString("CPLEDGEEDPCODE").equals(null) || obj.getString("CPLEDGEEDPCODE").equals("null")) {
                                objNextTradeData.set_CPLEDGEEDPCODE("");
                            } else {
                                objNextTradeData.set_CPLEDGEEDPCODE(obj.getString("CPLEDGEEDPCODE").trim());
                            }
                        }
                        if (obj.has("CENTRYDONEAT")) {
                            if (obj.getString("CENTRYDONEAT").equals("") || obj.getString("CENTRYDONEAT").equals(null) || obj.getString("CENTRYDONEAT").equals("null")) {
                                objNextTradeData.set_CENTRYDONEAT("");
                            } else {
                                objNextTradeData.set_CENTRYDONEAT(obj.getString("CENTRYDONEAT").trim());
                            }
                        }

                        UltDel.add(objNextTradeData);
                    }
                    // Sent only after every element has been converted; an exception partway
                    // through skips this, so the bound adapter is not replaced even though UltDel
                    // already holds the partial rows.
                    handler.sendEmptyMessage(1);
                }


            }
        } catch (Exception ex) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progBar.stop();
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }, 100);

        }
    }


}
