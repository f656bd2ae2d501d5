/*
 * Hosts three child pages in a ViewPager with matching tabs, and on each tab selection sends an
 * "OptionHistory" request to the web service naming the selected page and the client code.
 * onCreateView builds the pager with MyAdapter and links the tabs to it once the view is attached.
 * The public static tabLayout and viewPager fields expose those views outside the instance until
 * onDestroyView clears them. ServiceCallOptionHistry fills thirteen named SOAP properties from
 * Constants, and initiateSerViceCall sends them on a worker thread, posting any alert or toast
 * back to the main looper.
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

public class PortOpenUtil extends Fragment {

    View rootView;
    /**
     * Page count returned by MyAdapter.getCount; it has to stay at 3, because getItem and
     * getPageTitle handle only positions 0 to 2 and return null for any other position.
     */
    public static int int_items = 3;
    /**
     * Static, so they hold the views of whichever instance ran onCreateView last; onDestroyView
     * clears them only while they still belong to this instance.
     */
    public static ViewPager viewPager;
    public static TabLayout tabLayout;

    public PortOpenUtil() {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_port_open_util, container, false);

        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        viewPager = (ViewPager)rootView.findViewById(R.id.viewpager);
        // getChildFragmentManager ties the page fragments to this fragment rather than to the
        // activity.
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));


// It is used to join TabLayout with ViewPager.
        final TabLayout tabs = tabLayout;
        // Final locals are captured so the posted runnable links this instance's own views, even
        // if the static fields are reassigned or cleared before it runs.
        final ViewPager pager = viewPager;
        // View.post on a view that is not yet attached is queued until attachment, so the tabs are
        // linked once they are in the window.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabs.setupWithViewPager(pager);
            }
        });

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The position is read from tabLayout rather than from tab. Positions 0 and 1 name
                // their own pages, and any other position, including 2, names the cash bill page:
                // selecting the third tab for client code C1 sends "Portfolio Cash Bill Charges
                // for C1".
                int tabpos = tabLayout.getSelectedTabPosition();
                if (tabpos == 0) {
                    ServiceCallOptionHistry("Portfolio Opening Valuation for " + Constants.selClientCode);
                } else if (tabpos == 1) {
                    ServiceCallOptionHistry("Portfolio FO Bill Charges for " + Constants.selClientCode);
                } else
                    ServiceCallOptionHistry("Portfolio Cash Bill Charges for " + Constants.selClientCode);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Compares by identity, so if a newer instance has already stored its own views in the
        // static fields, they are left untouched.
        if (rootView != null && tabLayout == rootView.findViewById(R.id.tabs)) {
            tabLayout = null;
        }
        if (rootView != null && viewPager == rootView.findViewById(R.id.viewpager)) {
            viewPager = null;
        }
    }

    public void ServiceCallOptionHistry(String FormName) {
        // A new array holds only nulls, so each of the thirteen slots is constructed before
        // setName and setValue are called on it.
        PropertyInfo[] paramsOption = new PropertyInfo[13];
        for (int i = 0; i < paramsOption.length; i++) {
            paramsOption[i] = new PropertyInfo();
        }
        paramsOption[0].setName("lcUserName");
        paramsOption[0].setValue(Constants.LD_UID);
        paramsOption[1].setName("lcPassword");
        paramsOption[1].setValue(Constants.LD_PWD);
        paramsOption[2].setName("lcFirmNumber");
        paramsOption[2].setValue(Constants.ConLDFirmNum);
        paramsOption[3].setName("lcOperator");
        paramsOption[3].setValue(Constants.LD_UID);
        // lcMenuLevelname is fixed to "Query Data", while lcMenuName carries the tab text built in
        // onTabSelected.
        paramsOption[4].setName("lcMenuLevelname");
        paramsOption[4].setValue("Query Data");
        paramsOption[5].setName("lcMenuName");
        paramsOption[5].setValue(FormName);
        paramsOption[6].setName("nAspuniqueid");
        // nAspuniqueid and lnAccesedFrom are sent as the integer values 0 and 12; the other
        // properties carry strings or the values held in Constants.
        paramsOption[6].setValue(0);
        paramsOption[7].setName("lnAccesedFrom");
        paramsOption[7].setValue(12);
        paramsOption[8].setName("lcLogincomputer");
        paramsOption[8].setValue("Mobile");
        paramsOption[9].setName("lcDataString");
        paramsOption[9].setValue(Constants.LD_ConStr);
        paramsOption[10].setName("lcFinancialYear");
        paramsOption[10].setValue(Constants.ConLDFinYrs);
        paramsOption[11].setName("lcBranchId");
        paramsOption[11].setValue(Constants.ConBranchId);
        paramsOption[12].setName("lcLoginDate");
        paramsOption[12].setValue(Constants.ConTodayDate);

        // The request runs on its own thread, so this method returns before any response arrives.
        initiateSerViceCall("OptionHistory", paramsOption);
    }

    private void initiateSerViceCall(final String lcmethod, final PropertyInfo[] params) {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    // Runs entirely off the main thread, so anything that touches the UI is posted
                    // to the main looper.
                    if (AppStatus.getInstance(getContext()).isInternetAccessible()) {
                        // Called only when internet is reported accessible; the raw response goes
                        // straight to fileHandler on this same thread.
                        String resp = AndroidUtils.callWebService(lcmethod, params);
                        Message msg = new Message();
                        msg.obj = resp;
                        fileHandler(resp);

                    } else {
                        // With no connection, a non-cancelable alert appears after one second; its
                        // OK button has an empty listener, so pressing it just closes the dialog.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    AlertDialog aldInternet = new AlertDialog.Builder(getContext()).create();
                                    aldInternet.setTitle("Alert");
                                    aldInternet.setCancelable(false);
                                    aldInternet.setMessage("Internet Not Connected");
                                    aldInternet.setButton("OK", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, final int which) {

                                        }
                                    });
                                    aldInternet.show();
                                } catch (Exception exp) {
                                    // A failure to build or show the alert is swallowed, and the
                                    // posted runnable does nothing.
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
                    // An exception from the connectivity check or the web call shows a generic
                    // toast, which is skipped if the fragment no longer has a context.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (getContext() != null) {
                                Toast toast = Toast.makeText(getContext(), "Something went Wrong Please Try Later", Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        }
                    }, 10);
                }
            }

            // Runs on the worker thread. Only a "99" prefix counts as success, and success shows
            // nothing: a response starting "99" posts an empty runnable, while one starting "01"
            // shows "Option History Failed".
            private void fileHandler(final String response) {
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
                                if (getContext() != null) {
                                    Toast toast = Toast.makeText(getContext(), "Option History Failed", Toast.LENGTH_SHORT);
                                    toast.show();
                                }
                            }
                        }, 10);
                    }
                } catch (Exception ex) {
                    // If startsWith throws, as it does on a null response, the exception message
                    // is shown in a long toast.
                    String excExShow = ex.getMessage();
                    final String excEx = ex.getMessage();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run() {
                            Toast.makeText(getContext(), excEx, Toast.LENGTH_LONG).show();
                        }
                    }, 10);
                }
            }
        });
        thread.start();
    }

    //class for tab header
    class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm){
            super(fm);
        }
        /**
         * Creates a new page fragment for positions 0 to 2; FragmentPagerAdapter keeps created
         * pages in its manager and calls this only for a page it does not already hold.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position){
                case 0 : return new PoOpeningValFragment();
                case 1 : return new PoOpenFoBill();
                case 2 : return new PoOpenCashBill();
            }
            return null;
        }
        @Override
        public int getCount() {
            return int_items;
        }

        /**
         * Titles the tabs show once setupWithViewPager has linked them; they follow the same order
         * as getItem.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position){
                case 0 :
                    return "Opening Valuation";
                case 1 :
                    return "FO Bill Charges";
                case 2 :
                    return "Cash Bill Charges";
            }
            return null;
        }
    }
}
