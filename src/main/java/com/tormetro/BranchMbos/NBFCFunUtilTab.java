/*
 * Shows a two-page tab screen, with a summary page and a details page, and can also send an
 * option-history request to a SOAP web service. onCreateView inflates the layout, gives the
 * ViewPager a MyAdapter built on the child fragment manager, and links the TabLayout to it once
 * the view has been posted. ServiceCallOptionHistry fills thirteen named parameters, mostly from
 * shared values in Constants, and passes them to initiateSerViceCall. That method runs the call on
 * a new thread and posts every piece of UI work back to the main looper.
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

public class NBFCFunUtilTab extends Fragment {
    View x;
    /**
     * These are static, so every instance shares them, and each onCreateView call replaces them
     * with the views it has just inflated.
     */
    public static TabLayout tabLayout;
    public static ViewPager viewPager;
    /**
     * getCount returns this page count. getItem and getPageTitle handle only positions 0 and 1, so
     * a larger value would give pages with a null fragment and a null title.
     */
    public static int int_items = 2;

    public NBFCFunUtilTab() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View x = inflater.inflate(R.layout.fragment_nbfcfun_util_tab, container, false);
        tabLayout = (TabLayout) x.findViewById(R.id.tabs);
        viewPager = (ViewPager) x.findViewById(R.id.viewpager);
        // The child fragment manager is used because the pages are nested inside this fragment's
        // own view rather than the activity's.
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        // setupWithViewPager is queued on the view rather than called at once, so it runs after
        // onCreateView has returned. It builds one tab for each adapter page and takes the tab
        // titles from getPageTitle.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                tabLayout.getSelectedTabPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                return;
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {
            }
        });

        return x;

    }

    /**
     * The values go into the request in a fixed order. strMethodName becomes lcMenuName, while the
     * user, firm, financial year, branch, login date and connection string come from Constants.
     * nAspuniqueid is fixed at 0 and lnAccesedFrom at 12, and the call is sent to the
     * "OptionHistory" method.
     */
    public void ServiceCallOptionHistry(String strMethodName)
    {
        PropertyInfo lcUserName = new PropertyInfo();
        PropertyInfo lcPassword = new PropertyInfo();
        PropertyInfo lcFirmNumber = new PropertyInfo();
        PropertyInfo lcOperator = new PropertyInfo();
        PropertyInfo lcMenuLevelname = new PropertyInfo();
        PropertyInfo lcMenuName = new PropertyInfo();
        PropertyInfo nAspuniqueid = new PropertyInfo();
        PropertyInfo lnAccesedFrom = new PropertyInfo();
        PropertyInfo lcLogincomputer = new PropertyInfo();
        PropertyInfo lcDataString = new PropertyInfo();
        PropertyInfo lcFinancialYear = new PropertyInfo();
        PropertyInfo lcBranchId = new PropertyInfo();
        PropertyInfo lcLoginDate = new PropertyInfo();

        lcUserName.setName("lcUserName");
        lcUserName.setValue(Constants.LD_UID);
        lcPassword.setName("lcPassword");
        lcPassword.setValue(Constants.LD_PWD);
        lcFirmNumber.setName("lcFirmNumber");
        lcFirmNumber.setValue(Constants.ConLDFirmNum);
        lcOperator.setName("lcOperator");
        lcOperator.setValue(Constants.LD_UID);
        lcMenuLevelname.setName("lcMenuLevelname");
        lcMenuLevelname.setValue("Query Data");
        lcMenuName.setName("lcMenuName");
        lcMenuName.setValue(strMethodName);
        nAspuniqueid.setName("nAspuniqueid");
        nAspuniqueid.setValue(0);
        lnAccesedFrom.setName("lnAccesedFrom");
        lnAccesedFrom.setValue(12);
        lcLogincomputer.setName("lcLogincomputer");
        lcLogincomputer.setValue("Mobile");
        lcDataString.setName("lcDataString");
        lcDataString.setValue(Constants.LD_ConStr);
        lcFinancialYear.setName("lcFinancialYear");
        lcFinancialYear.setValue(Constants.ConLDFinYrs);
        lcBranchId.setName("lcBranchId");
        lcBranchId.setValue(Constants.ConBranchId);
        lcLoginDate.setName("lcLoginDate");
        lcLoginDate.setValue(Constants.ConTodayDate);
        initiateSerViceCall("OptionHistory", new PropertyInfo[]{lcUserName, lcPassword, lcFirmNumber, lcOperator, lcMenuLevelname, lcMenuName, nAspuniqueid, lnAccesedFrom, lcLogincomputer, lcDataString, lcFinancialYear, lcBranchId, lcLoginDate});

    }

    /**
     * The network call runs on a plain new Thread, because Android does not allow network access
     * on the main thread. Each dialog and toast is therefore posted to the main looper.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] properties) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    // When there is no internet access, the service is not called. After 1000 ms
                    // an "Internet Not Connected" alert is shown, and the alert's OK button does
                    // nothing beyond closing it.
                    if (!AppStatus.getInstance(getContext()).isInternetAccessible()) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                                    alertDialog.show();
                                } catch (Exception e) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        public void run() {
                                        }
                                    }, 10);
                                }
                            }
                        }, (long) 1000);
                    } else {
                        String response = AndroidUtils.callWebService(methodName, properties);
                        Message msg = new Message();
                        msg.obj = response;
                        fileHandler(response);
                    }
                } catch (Exception e2) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run() {
                            if (getContext() != null) {
                                Toast.makeText(getContext(), "Something went Wrong Please Try Later", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, (long) 10);
                }
            }

            // This still runs on the worker thread and only chooses what to post to the main
            // thread. A response that starts with "99" posts an empty task, and any other response
            // shows "Option History Failed". A null response throws, the catch below takes it, and
            // nothing is shown.
            private void fileHandler(String str) {
                try {
                    if (str.startsWith("99")) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                            }
                        }, (long) 10);
                    } else {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                if (getContext() != null) {
                                    Toast.makeText(getContext(), "Option History Failed", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, (long) 10);
                    }
                } catch (Exception e) {
                    e.getMessage();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run() {
                        }
                    }, (long) 10);
                }

            }
        }).start();
    }

    /**
     * FragmentPagerAdapter calls getItem only when it does not yet hold a fragment for that
     * position, so each page is created once and then reused.
     */
    class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            // The position-to-fragment mapping must stay in step with getPageTitle: 0 is the
            // summary page and 1 is the details page.
            switch (position) {
                case 0:
                    return new FundSummaryFragment();
                case 1:
                    return new FundDetailFragment();
            }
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
                    return "Funds Summary";
                case 1:
                    return "Funds Details";
            }
            return null;
        }
    }
}
