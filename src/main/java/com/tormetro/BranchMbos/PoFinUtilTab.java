/*
 * Shows two pages of the same FinanTabOneFrag class, told apart only by their position, under a
 * TabLayout wired to a ViewPager. Each tab selection sends an OptionHistory web service call whose
 * menu name joins the tab's label to Constants.selClientCode, for example "Portfolio Journal for
 * A001". ServiceCallOptionHistry packs thirteen named SOAP parameters, mostly taken from shared
 * Constants values, and hands them to initiateSerViceCall. That method checks connectivity and
 * calls the service on a new background thread. Results reach the main thread only as posted
 * runnables: a reply starting with "99" shows nothing, while other replies, a lost connection or
 * errors show a dialog or toast.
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

public class PoFinUtilTab extends Fragment {
    /**
     * Page count returned by MyAdapter.getCount; getPageTitle only has titles for positions 0 and
     * 1, so a larger value would give pages with no title.
     */
    public static int int_items = 2;
    /**
     * Static, so the tab bar and pager are shared by every instance of this class and reassigned
     * each time onCreateView runs.
     */
    public static TabLayout tabLayout;
    public static ViewPager viewPager;
    View x;
    Integer position = 0;
    public PoFinUtilTab() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        x =  inflater.inflate(R.layout.fragment_po_fin_util_tab, container, false);
        tabLayout = x.findViewById(R.id.tabs);
        viewPager =x.findViewById(R.id.viewpager);
        // The child fragment manager ties the two pages to this fragment rather than to the
        // activity.
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        // With only two pages, a limit of one keeps the neighbouring page alive, so both pages
        // stay created while either is shown.
        viewPager.setOffscreenPageLimit(1);
        // Posting defers setupWithViewPager to a later turn of the main thread, so it runs after
        // onCreateView returns and after the selection listener below is registered.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });
        // The selected position decides the menu name: 0 gives the receipt/payment label and every
        // other position gives the journal label, using the client code current at the moment of
        // selection.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tabLayout.getSelectedTabPosition()==0)
                {
                    ServiceCallOptionHistry("Portfolio Reciept/Payment for "+ Constants.selClientCode);
                }
                else
                {
                    ServiceCallOptionHistry("Portfolio Journal for "+ Constants.selClientCode);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        return x;
    }

    /**
     * Both pages come from FinanTabOneFrag.newInstance with the page position as argument; titles
     * are fixed strings, and any position other than 0 or 1 gets null.
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            return FinanTabOneFrag.newInstance(position);
        }

        @Override
        public int getCount() {
            return int_items;
        }


        @Override
        public CharSequence getPageTitle(int position) {

            switch (position) {
                case 0:
                    return "Reciept/Payment";
                case 1:
                    return "Journal";

            }
            return null;
        }
    }
    /**
     * Builds the request as thirteen name/value pairs whose names are the parameter names sent to
     * the OptionHistory method. Credentials, firm, connection string, financial year, branch and
     * login date are read from Constants as they stand when the tab is selected. The operator
     * repeats the user id, the menu level is always "Query Data", and only the menu name comes
     * from the argument.
     */
    public void ServiceCallOptionHistry(String strmenuname) {


        PropertyInfo[] propertyInfos = new PropertyInfo[13];
        propertyInfos[0] = new PropertyInfo();
        propertyInfos[1] = new PropertyInfo();
        propertyInfos[2] = new PropertyInfo();
        propertyInfos[3] = new PropertyInfo();
        propertyInfos[4] = new PropertyInfo();
        propertyInfos[5] = new PropertyInfo();
        propertyInfos[6] = new PropertyInfo();
        propertyInfos[7] = new PropertyInfo();
        propertyInfos[8] = new PropertyInfo();
        propertyInfos[9] = new PropertyInfo();
        propertyInfos[10] = new PropertyInfo();
        propertyInfos[11] = new PropertyInfo();
        propertyInfos[12] = new PropertyInfo();

        propertyInfos[0].setName("lcUserName");
        propertyInfos[0].setValue(Constants.LD_UID);

        propertyInfos[1].setName("lcPassword");
        propertyInfos[1].setValue(Constants.LD_PWD);

        propertyInfos[2].setName("lcFirmNumber");
        propertyInfos[2].setValue(Constants.ConLDFirmNum);

        propertyInfos[3].setName("lcOperator");
        propertyInfos[3].setValue(Constants.LD_UID);

        propertyInfos[4].setName("lcMenuLevelname");
        propertyInfos[4].setValue("Query Data");

        propertyInfos[5].setName("lcMenuName");
        propertyInfos[5].setValue(strmenuname);

        propertyInfos[6].setName("nAspuniqueid");
        propertyInfos[6].setValue(0);

        propertyInfos[7].setName("lnAccesedFrom");
        propertyInfos[7].setValue(12);

        propertyInfos[8].setName("lcLogincomputer");
        propertyInfos[8].setValue("Mobile");

        propertyInfos[9].setName("lcDataString");
        propertyInfos[9].setValue(Constants.LD_ConStr);

        propertyInfos[10].setName("lcFinancialYear");
        propertyInfos[10].setValue(Constants.ConLDFinYrs);

        propertyInfos[11].setName("lcBranchId");
        propertyInfos[11].setValue(Constants.ConBranchId);

        propertyInfos[12].setName("lcLoginDate");
        propertyInfos[12].setValue(Constants.ConTodayDate);


        final String methodName = "OptionHistory";
        initiateSerViceCall(methodName, propertyInfos);
    }
    /**
     * The blocking SOAP call runs on its own new thread per call, and every UI change is posted
     * back through a main-looper Handler; nothing here waits for or cancels an earlier call.
     */
    private void initiateSerViceCall(final String lcMethodName, final PropertyInfo[] params) {
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AppStatus status = AppStatus.getInstance(getContext());
                    Boolean IsInternet = status.isInternetAccessible();
                    if (IsInternet) {
                        // The reply string goes straight to fileHandler on this same worker
                        // thread.
                        String soap_Response = AndroidUtils.callWebService(lcMethodName, params);
                        Message msg = new Message();
                        msg.obj = soap_Response;
                        fileHandler(soap_Response);

                    } else {
                        // With no connection, a non-cancelable alert appears on the main thread
                        // after one second, and its OK button only dismisses it. Any exception
                        // while building or showing the dialog is caught and nothing is shown.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AlertDialog.Builder ab = new AlertDialog.Builder(getContext());
                                    final AlertDialog ad = ab.create();
                                    ad.setTitle("Alert");
                                    ad.setCancelable(false);
                                    ad.setMessage("Internet Not Connected");

                                    ad.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });

                                    ad.show();
                                } catch (Exception ex) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                        }
                                    }, 10);
                                }

                            }
                        }, 1000);
                    }

                } catch (Exception ex) {

                    // Any exception from the connectivity check or the service call ends here; the
                    // toast is skipped when the fragment no longer has a context.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getContext() != null) {
                                Toast.makeText(getContext(), "Something went Wrong Please Try Later", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, 10);


                }
            }

            // Judges the reply by its start: text beginning with "99" counts as success and shows
            // nothing, while any other reply, including an empty one, posts an "Option History
            // Failed" toast.
            private void fileHandler(String result) {
                try {

                    if (result.startsWith("99")) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {

                            }
                        }, 10);

                    } else {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getContext() != null) {
                                    Toast.makeText(getContext() , "Option History Failed", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }, 10);
                    }


                } catch (Exception e) {
                    // A null reply makes startsWith throw and lands here; its message is toasted
                    // without checking that the fragment still has a context.
                    String str = e.getMessage();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }, 10);
                }
            }

        });


        th.start();
    }
}
