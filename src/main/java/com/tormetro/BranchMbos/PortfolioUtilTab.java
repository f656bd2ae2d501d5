/*
 * Hosts eight portfolio report pages in a ViewPager with matching tabs, and logs each tab
 * selection to a remote SOAP service. onCreateView inflates the layout, publishes the TabLayout
 * and ViewPager through static fields, attaches the adapter, and links the tabs to the pager in a
 * posted task. Selecting a tab turns its position into a menu name carrying
 * Constants.selClientCode and passes it to ServiceCallOptionHistry, which packs the request fields
 * and starts a background thread. That thread calls the "OptionHistory" web method and posts any
 * user-facing message back to the main looper.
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

public class PortfolioUtilTab extends Fragment {

    /**
     * Static, so other code can reach the current tab strip and pager; onDestroyView resets these
     * fields only while they still belong to this instance's view.
     */
    public static TabLayout tabLayout;
    public static ViewPager viewPager;
    /**
     * Page count reported by the adapter; it matches the eight cases in getItem and getPageTitle.
     */
    public static int int_items = 8;
    View x;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        x = inflater.inflate(R.layout.fragment_portfolio_util_tab, container, false);
        tabLayout = (TabLayout) x.findViewById(R.id.tabs);
        viewPager = (ViewPager) x.findViewById(R.id.viewpager);
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        final TabLayout tabs = tabLayout;
        final ViewPager pager = viewPager;
        // Linking is deferred with post, so it runs on the main thread after onCreateView has
        // returned.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabs.setupWithViewPager(pager);
            }
        });
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int tabpos = tabLayout.getSelectedTabPosition();
                // Positions 0 to 6 each have their own menu name, and any other position (in
                // practice 7) is logged as Direct Dividend; the names follow the page order in
                // MyAdapter.
                if (tabpos == 0) {
                    ServiceCallOptionHistry("Portfolio Percentage Tab for " + Constants.selClientCode);
                } else if (tabpos == 1) {
                    ServiceCallOptionHistry("Sector Allocation Tab for " + Constants.selClientCode);
                } else if (tabpos == 2) {
                    ServiceCallOptionHistry("Scrip Allocation Tab for " + Constants.selClientCode);
                } else if (tabpos == 3) {
                    ServiceCallOptionHistry("Cash Market Cost Basis (Non Inclusive) Tab for " + Constants.selClientCode);
                } else if (tabpos == 4) {
                    ServiceCallOptionHistry("Derivative Market Cost Basis (Non Inclusive) Tab for " + Constants.selClientCode);
                } else if (tabpos == 5) {
                    ServiceCallOptionHistry("Opening and Statutory Tab for " + Constants.selClientCode);
                } else if (tabpos == 6) {
                    ServiceCallOptionHistry("Financial Statement for " + Constants.selClientCode);
                } else {
                    ServiceCallOptionHistry("Direct Dividend Tab for " + Constants.selClientCode);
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The identity check keeps a newer instance's widgets intact: if another instance has
        // since overwritten the static fields, they no longer point into this view and are left
        // alone.
        if (x != null && tabLayout == x.findViewById(R.id.tabs)) {
            tabLayout = null;
        }
        if (x != null && viewPager == x.findViewById(R.id.viewpager)) {
            viewPager = null;
        }
    }

    /**
     * Builds the thirteen named parameters of the OptionHistory call; MenuName1 is the only value
     * that varies per tab, and the rest come from login state in Constants or are fixed literals.
     */
    public void ServiceCallOptionHistry(String MenuName1) {
        PropertyInfo[] Property = new PropertyInfo[]{
                new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                new PropertyInfo()
        };
        Property[0].setName("lcUserName");
        Property[0].setValue(Constants.LD_UID);
        Property[1].setName("lcPassword");
        Property[1].setValue(Constants.LD_PWD);
        Property[2].setName("lcFirmNumber");
        Property[2].setValue(Constants.ConLDFirmNum);
        Property[3].setName("lcOperator");
        // The operator field is sent the same user id as the user name field.
        Property[3].setValue(Constants.LD_UID);
        Property[4].setName("lcMenuLevelname");
        Property[4].setValue("Query Data");
        Property[5].setName("lcMenuName");
        Property[5].setValue(MenuName1);
        Property[6].setName("nAspuniqueid");
        // This, the 12 below and the text "Mobile" are fixed literals, identical on every call.
        Property[6].setValue(0);
        Property[7].setName("lnAccesedFrom");
        Property[7].setValue(12);
        Property[8].setName("lcLogincomputer");
        Property[8].setValue("Mobile");
        Property[9].setName("lcDataString");
        Property[9].setValue(Constants.LD_ConStr);
        Property[10].setName("lcFinancialYear");
        Property[10].setValue(Constants.ConLDFinYrs);
        Property[11].setName("lcBranchId");
        Property[11].setValue(Constants.ConBranchId);
        Property[12].setName("lcLoginDate");
        Property[12].setValue(Constants.ConTodayDate);
        // Returns immediately; the network work and any messages happen on the thread started
        // below.
        initiateSerViceCall("OptionHistory", Property);
    }

    /**
     * Runs the SOAP call on a new thread because it blocks on network I/O; everything that touches
     * the UI is posted back to the main looper through a Handler.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] Property) {

        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Connectivity is checked first; without access the web service is never
                    // called and an alert is shown instead.
                    if (AppStatus.getInstance(getContext()).isInternetAccessible()) {
                        String lcResult = AndroidUtils.callWebService(methodName, Property);
                        Message messg = new Message();
                        messg.obj = lcResult;
                        // The result is inspected here on the worker thread; only the resulting
                        // toasts run on the main thread.
                        fileHandler(lcResult);

                    } else {
                        Handler mHandler;
                        mHandler = new Handler(Looper.getMainLooper());
                        // The alert is posted one second later on the main thread; if building or
                        // showing it throws, for example because the fragment no longer has a
                        // context, the exception is caught and nothing is shown.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                                    alertDialog.show();
                                } catch (Exception e) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                        }
                                    }, 10);
                                }
                            }
                        }, 1000);
                    }
                } catch (Exception E) {
                    // Any failure in the connectivity check or in the call itself ends here and
                    // shows a generic toast, but only if the fragment is still attached.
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

            // A result starting with "99" counts as success and shows nothing; any other text
            // shows "Option History Failed". A null result makes startsWith throw, which is
            // handled by the catch below.
            private void fileHandler(String lcResult) {
                try {
                    if (lcResult.startsWith("99")) {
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
                                    Toast.makeText(getContext(), "Option History Failed", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, 10);
                    }
                } catch (Exception E) {
                    String ll = E.getMessage();
                    // The exception's own message is shown as a long toast on the main thread.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getContext(), E.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }, 10);
                }
            }
        });
        th.start();

    }


    /**
     * Supplies the pages and their titles; positions must line up with the menu names used in the
     * tab selection listener.
     */
    class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        // This determines the fragment for each tab
        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when the child FragmentManager holds no
            // fragment for a position yet, so each page instance is created once and reused after
            // that.
            switch (position) {
                case 0:
                    return new PortfolioFragment();
                case 1:
                    return new SectorAllocFragment();
                case 2:
                    return new ScripAllocFragment();
                case 3:
                    return new CashMarketFragment();
                case 4:
                    return new DerivativeMarketFragment();
                case 5:
                    return new PoOpeningStatonaryMain();
                case 6:
                    return new PoFinstatTabMain();
                case 7:
                    return new PortDirectDividentFragment();
                default:
                    // Never reached while getCount stays at int_items, since the pager only asks
                    // for positions 0 to 7.
                    return null;
            }
        }

        // This determines the number of tabs
        @Override
        public int getCount() {
            return int_items;
        }


        // This determines the title for each tab
        @Override
        public CharSequence getPageTitle(int position) {
            // Generate title based on item position
            switch (position) {
                case 0:
                    return "Portfolio %";
                case 1:
                    return "Sector Alloc.";
                case 2:
                    return "Scrip Alloc.";
                case 3:
                    return "Cash Cost";
                case 4:
                    return "Derivative Cost";
                case 5:
                    return "Open. & Stat. Charges";
                case 6:
                    return "Financial Statement";
                case 7:
                    return " Direct Dividend";
                default:
                    return null;
            }
        }
    }
}
