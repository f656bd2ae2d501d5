/*
 * Hosts six pages in a ViewPager tied to a TabLayout, one child fragment per position, and logs
 * each tab selection through the "OptionHistory" SOAP action. onCreateView inflates the layout,
 * stores the views in static fields, sets MyAdapter and defers linking tabs and pager to a posted
 * runnable. The tab listener turns the selected position into a menu name. ServiceCallOptionHistry
 * packs that name with session values from Constants, and InitiateSerViceCallOptionHistry makes
 * the call on a worker thread, showing only offline, error or failure notices.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.Constants;
import com.google.android.material.tabs.TabLayout;

import org.ksoap2.serialization.PropertyInfo;

public class ClientMasterUtilTab extends Fragment {
    View x;
    /**
     * Static and overwritten by each onCreateView, so these refer to the views of the most
     * recently created instance.
     */
    public static TabLayout tabLayout;
    public static ViewPager viewPager;
    /**
     * Page count returned by getCount. It must stay within the positions that getItem and
     * getPageTitle handle, 0 to 5.
     */
    public static int int_items = 6;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        x = inflater.inflate(R.layout.fragment_client_master_util_tab, container, false);

        try {
            tabLayout = (TabLayout) x.findViewById(R.id.tabs);
            viewPager = (ViewPager) x.findViewById(R.id.viewpager);
            // getChildFragmentManager makes this fragment, not the activity, own the page
            // fragments.
            viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
            // The link is posted, so it runs on the UI thread after the current work finishes. By
            // then the listener below has already been set.
            tabLayout.post(new Runnable() {
                @Override
                public void run() {
                    tabLayout.setupWithViewPager(viewPager);
                }
            });

            // Each selection maps its position to a menu name: 0 "Cash Jobbing", 1 "Cash
            // Delivery", 2 "Futures", 3 "Options", 4 "Currency Futures", and anything else
            // "Currency Option". Each name is followed by " Tab for " and the client code.
            // Reselecting the current tab logs nothing.
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int currTab = tabLayout.getSelectedTabPosition();
                    if (currTab == 0) {
                        ServiceCallOptionHistry("Cash Jobbing Tab for " + Constants.selClientCode);
                    } else if (currTab == 1) {
                        ServiceCallOptionHistry("Cash Delivery Tab for " + Constants.selClientCode);
                    } else if (currTab == 2) {
                        ServiceCallOptionHistry("Futures Tab for " + Constants.selClientCode);
                    } else if (currTab == 3) {
                        ServiceCallOptionHistry("Options Tab for " + Constants.selClientCode);
                    } else if (currTab == 4) {
                        ServiceCallOptionHistry("Currency Futures Tab for " + Constants.selClientCode);
                    } else {
                        ServiceCallOptionHistry("Currency Option Tab for " + Constants.selClientCode);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        } catch (Exception e) {
            // Errors while wiring the views are swallowed, and the inflated view is still
            // returned.
            String str = e.getMessage();
        }
        return x;
    }

    /**
     * Creates pages on demand. Positions line up with the tab listener's names, e.g. position 2 is
     * ClmFutureFragment, titled "F U" and logged as "Futures Tab".
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new ClmJobingFragment();
                case 1:
                    return new ClmDeliveryFragment();
                case 2:
                    return new ClmFutureFragment();
                case 3:
                    return new ClmOptionFragment();
                case 4:
                    return new ClmCurrFutFragment();
                case 5:
                    return new ClmCurrOptFragment();
            }
            // Reached only for positions outside 0 to 5, which getCount rules out while int_items
            // is 6.
            return null;
        }

        @Override
        public int getCount() {
            return int_items;

        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "C J";
                case 1:
                    return "C D";
                case 2:
                    return "F U";
                case 3:
                    return "O P";
                case 4:
                    return "C F";
                case 5:
                    return "C O";
            }
            return null;
        }

    }

    /**
     * Builds the thirteen named "OptionHistory" parameters from session values in Constants and
     * the given menu name. pi5, pi7, pi8 and pi9 hold the fixed values "Query Data", 0, 12 and
     * "Mobile". The parameters are handed to a worker thread, and nothing is returned.
     */
    public void ServiceCallOptionHistry(String uMenumname) {
        String SOAP_ACTION1 = "OptionHistory";
        PropertyInfo pi1 = new PropertyInfo();
        PropertyInfo pi2 = new PropertyInfo();
        PropertyInfo pi3 = new PropertyInfo();
        PropertyInfo pi4 = new PropertyInfo();
        PropertyInfo pi5 = new PropertyInfo();
        PropertyInfo pi6 = new PropertyInfo();
        PropertyInfo pi7 = new PropertyInfo();
        PropertyInfo pi8 = new PropertyInfo();
        PropertyInfo pi9 = new PropertyInfo();
        PropertyInfo pi10 = new PropertyInfo();
        PropertyInfo pi11 = new PropertyInfo();
        PropertyInfo pi12 = new PropertyInfo();
        PropertyInfo pi13 = new PropertyInfo();

        pi1.setName("lcUserName");
        pi1.setValue(Constants.LD_UID);

        pi2.setName("lcPassword");
        pi2.setValue(Constants.LD_PWD);

        pi3.setName("lcFirmNumber");
        pi3.setValue(Constants.ConLDFirmNum);

        pi4.setName("lcOperator");
        pi4.setValue(Constants.LD_UID);

        pi5.setName("lcMenuLevelname");
        pi5.setValue("Query Data");

        pi6.setName("lcMenuName");
        pi6.setValue(uMenumname);

        pi7.setName("nAspuniqueid");
        pi7.setValue(0);

        pi8.setName("lnAccesedFrom");
        pi8.setValue(12);

        pi9.setName("lcLogincomputer");
        pi9.setValue("Mobile");

        pi10.setName("lcDataString");
        pi10.setValue(Constants.LD_ConStr);

        pi11.setName("lcFinancialYear");
        pi11.setValue(Constants.ConLDFinYrs);

        pi12.setName("lcBranchId");
        pi12.setValue(Constants.ConBranchId);

        pi13.setName("lcLoginDate");
        pi13.setValue(Constants.ConTodayDate);

        InitiateSerViceCallOptionHistry(SOAP_ACTION1, pi1, pi2, pi3, pi4, pi5, pi6, pi7, pi8, pi9, pi10, pi11, pi12, pi13);
    }

    /**
     * On a worker thread, checks reachability with the fragment's context, calls the service and
     * passes the reply to fileHandler. When offline, an alert appears after 1000 ms, and any
     * exception while building that alert is swallowed.
     */
    private void InitiateSerViceCallOptionHistry(final String SOAP_ACTION1, final PropertyInfo pi1,
                                                 final PropertyInfo pi2, final PropertyInfo pi3, final PropertyInfo pi4, final PropertyInfo pi5,
                                                 final PropertyInfo pi6, final PropertyInfo pi7, final PropertyInfo pi8, final PropertyInfo pi9,
                                                 final PropertyInfo pi10, final PropertyInfo pi11, final PropertyInfo pi12, final PropertyInfo pi13) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (AppStatus.getInstance(ClientMasterUtilTab.this.getContext()).isInternetAccessible()) {
                        String response = AndroidUtils.callWebService(SOAP_ACTION1, pi1, pi2, pi3, pi4, pi5, pi6, pi7, pi8, pi9, pi10, pi11, pi12, pi13);
                        Message msg = new Message();
                        msg.obj = response;
                        fileHandler(response);
                    } else {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AlertDialog alertDialog = new AlertDialog.Builder(ClientMasterUtilTab.this.getContext()).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                                    alertDialog.show();
                                } catch (Exception e1) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    }, 10);
                                }
                            }
                        }, 1000);
                    }
                } catch (Exception e) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // getContext() returns null once the fragment is detached, so the
                            // toast is skipped if the fragment has left its host before the posted
                            // runnable runs.
                            if (ClientMasterUtilTab.this.getContext() != null) {
                                Toast.makeText(ClientMasterUtilTab.this.getContext(), "Something went Wrong Please Try Later", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, 10);
                }
            }

            // A reply starting with "99" counts as success and shows nothing; any other text shows
            // "Option History Failed" while a context exists. A null reply makes startsWith throw,
            // and the catch then toasts the exception's message.
            private void fileHandler(String response) {
                try {
                    if (response.startsWith("99")) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {

                            }
                        }, 10);
                    } else {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (ClientMasterUtilTab.this.getContext() != null) {
                                    Toast.makeText(ClientMasterUtilTab.this.getContext(), "Option History Failed", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, 10);
                    }
                } catch (Exception e) {
                    String str = e.getMessage();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ClientMasterUtilTab.this.getContext(), str, Toast.LENGTH_LONG).show();
                        }
                    }, 10);
                }
            }
        });
        thread.start();
    }
}
