/*
 * Hosts a two-page tab screen, Summary and Breakup, whose pages are DelayPayTabOne and
 * DelayPayTabTwo, and reports tab visits to the server as option-history entries. Selecting a tab
 * builds thirteen SOAP parameters in ServiceCallOptionHistry, and initiateSerViceCall sends them
 * on a new background thread. The reply's prefix then decides whether a failure toast is posted
 * back to the main thread. The tab layout and pager sit in static fields, and the shared
 * Constants.tabCheck flag ties the two tabs together so that Summary is logged only after Breakup
 * has set it.
 */
package com.tormetro.BranchMbos;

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
import com.tormetro.Common.Constants;
import com.google.android.material.tabs.TabLayout;

import org.ksoap2.serialization.PropertyInfo;

public class DelayUtilTab extends Fragment {
    /**
     * Page count returned by the adapter; getItem and getPageTitle handle positions 0 and 1 only.
     */
    public static int int_items = 2;
    public static TabLayout tabLayout;
    View x;
    public static ViewPager viewPager;

    public DelayUtilTab() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View x = inflater.inflate(R.layout.fragment_delay_util_tab, container, false);
        try {
            /**
             *Inflate tab_layout and setup Views.
             */
            tabLayout = (TabLayout) x.findViewById(R.id.tabs);
            viewPager = (ViewPager) x.findViewById(R.id.viewpager);

            /**
             *Set an Apater for the View Pager
             */
            viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));

            /**
             * The tabs are bound to the view pager in a posted runnable.
             */

            tabLayout.post(new Runnable() {
                @Override
                public void run() {
                    tabLayout.setupWithViewPager(viewPager);

                }
            });
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Reads the layout's current position rather than the tab argument. Trace:
                    // choosing Breakup logs it and sets tabCheck true; going back to Summary then
                    // logs once and clears it; a later Summary selection logs again only after
                    // Breakup is chosen again. Reselecting a tab does nothing, as onTabReselected
                    // is empty.
                    if (tabLayout.getSelectedTabPosition() == 0) {

                        if (Constants.tabCheck) {
                            ServiceCallOptionHistry("Delay Payment Summary Tab");
                            Constants.tabCheck = false;
                        }

                    } else {
                        ServiceCallOptionHistry("Delay Payment Breakup Tab");
                        Constants.tabCheck = true;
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
            // Any failure during setup is caught and the inflated view is still returned, possibly
            // without tabs or pages.
            e.getMessage();
        }
        return x;
    }

    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);

        }

        /**
         * Return fragment with respect to Position .
         */

        @Override
        public Fragment getItem(int position) {
            // Each call creates a new fragment; positions outside 0 and 1 yield null, which the
            // count of two keeps the pager from asking for.
            switch (position) {
                case 0:
                    return new DelayPayTabOne();
                case 1:
                    return new DelayPayTabTwo();
            }
            return null;
        }

        @Override
        public int getCount() {
            return int_items;

        }

        /**
         * This method returns the title of the tab according to the position.
         */

        @Override
        public CharSequence getPageTitle(int position) {

            switch (position) {
                case 0:
                    return "Summary";
                case 1:
                    return "Breakup";
            }
            return null;
        }
    }
    /**
     * Sends one option-history record for the given menu name. Login, firm, year, branch and date
     * values come from static Constants fields read at call time, the operator repeats the user
     * id, and the remaining fields carry fixed values such as "Query Data" and "Mobile".
     */
    public void ServiceCallOptionHistry(String lcMenuName) {
        final PropertyInfo pro1 = new PropertyInfo();
        final PropertyInfo pro2 = new PropertyInfo();
        final PropertyInfo pro3 = new PropertyInfo();
        final PropertyInfo pro4 = new PropertyInfo();
        final PropertyInfo pro5 = new PropertyInfo();
        final PropertyInfo pro6 = new PropertyInfo();
        final PropertyInfo pro7 = new PropertyInfo();
        final PropertyInfo pro8 = new PropertyInfo();
        final PropertyInfo pro9 = new PropertyInfo();
        final PropertyInfo pro10 = new PropertyInfo();
        final PropertyInfo pro11 = new PropertyInfo();
        final PropertyInfo pro12 = new PropertyInfo();
        final PropertyInfo pro13 = new PropertyInfo();

        pro1.setName("lcUserName");
        pro1.setValue(Constants.LD_UID);
        pro2.setName("lcPassword");
        pro2.setValue(Constants.LD_PWD);
        pro3.setName("lcFirmNumber");
        pro3.setValue(Constants.ConLDFirmNum);
        pro4.setName("lcOperator");
        pro4.setValue(Constants.LD_UID);
        pro5.setName("lcMenuLevelname");
        pro5.setValue("Query Data");
        pro6.setName("lcMenuName");
        pro6.setValue(lcMenuName);
        pro7.setName("nAspuniqueid");
        pro7.setValue(0);
        pro8.setName("lnAccesedFrom");
        pro8.setValue(12);
        pro9.setName("lcLogincomputer");
        pro9.setValue("Mobile");
        pro10.setName("lcDataString");
        pro10.setValue(Constants.LD_ConStr);
        pro11.setName("lcFinancialYear");
        pro11.setValue(Constants.ConLDFinYrs);
        pro12.setName("lcBranchId");
        pro12.setValue(Constants.ConBranchId);
        pro13.setName("lcLoginDate");
        pro13.setValue(Constants.ConTodayDate);

        // The request runs later on its own thread, so this method returns at once and reports
        // nothing to its caller.
        initiateSerViceCall("OptionHistory", new PropertyInfo[]{pro1,
                pro2, pro3, pro4,
                pro5, pro6, pro7,
                pro8, pro9, pro10,
                pro11, pro12, pro13});
    }
    private void initiateSerViceCall(final String method, final PropertyInfo[] pro) {

        // Each call starts a fresh thread, so the network request stays off the main thread; rapid
        // tab switches can have several requests in flight at once.
        new Thread(new Runnable() {

            @Override
            public void run() {

                try {

                    String result = AndroidUtils.callWebService(method, pro);

                    Message fileMsg = new Message();
                    fileMsg.obj = result;

                    fileHandler(result);



                } catch (final Exception e) {
                    // Any error from the web call posts a short generic toast to the main looper
                    // after 10 ms, since toasts must be shown from the main thread.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may have been detached by the time the post runs,
                            // leaving no context to show the toast with.
                            if (getContext() == null) {
                                return;
                            }
                            Toast.makeText(
                                    getContext(),
                                    "Something went Wrong Please Try Later",
                                    Toast.LENGTH_SHORT
                             ).show();

                        }
                    },10);


                }

            }

            /*
             * A response starting with "99" means success; anything else shows a failure message.
             */
            private void fileHandler(String result) {

                try {

                    // A reply beginning "99" only posts an empty runnable, so success is silent.
                    if (result.startsWith("99")) {

                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {

                            }
                        },10);

                    } else {

                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getContext() == null) {
                                    return;
                                }
                                Toast.makeText(
                                        getContext(),
                                        "Option History Failed",
                                        Toast.LENGTH_SHORT
                                ).show();

                            }
                        },10);

                    }

                } catch (final Exception e) {
                    // Catches errors from checking the reply, such as the exception a null result
                    // throws at startsWith, and shows their message for the long duration.
                    e.getMessage();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            Toast.makeText(
                                    getContext(),
                                    e.getMessage(),
                                    Toast.LENGTH_LONG
                            ).show();

                        }
                    },10);

                }

            }

        }).start();
    }
}
