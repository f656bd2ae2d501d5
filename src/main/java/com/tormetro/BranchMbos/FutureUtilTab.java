/*
 * Hosts a three-page ViewPager with tabs titled Blocked Clients, Square Off and Settlement, which
 * hold FuturePurFragment, SquareOffFragment and SettlementFragment. Selecting a tab sends an
 * "OptionHistory" SOAP request on a background thread, carrying the tab's title as the menu name.
 * A reply starting "99" posts an empty runnable, and any other reply shows an "Option History
 * Failed" toast if the fragment still has a context. The TabLayout and ViewPager live in static
 * fields shared by all instances, which onDestroyView clears only when they still belong to this
 * instance's layout.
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
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.Constants;
import com.google.android.material.tabs.TabLayout;

import org.ksoap2.serialization.PropertyInfo;

public class FutureUtilTab extends Fragment {

    /**
     * Static fields, so the most recent instance's onCreateView overwrites them.
     */
    public static TabLayout tabLayout;
    public static ViewPager viewPager;

    /**
     * The page count must match the cases in getItem and getPageTitle. With 4 and no new case,
     * getItem(3) would return null.
     */
    public static int int_items = 3;
    View x ;


    public FutureUtilTab() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        x =  inflater.inflate(R.layout.fragment_future_util_tab, container, false);
        try {

            tabLayout = (TabLayout) x.findViewById(R.id.tabs);
            viewPager = (ViewPager) x.findViewById(R.id.viewpager);
            // Keeps one page on each side of the current one alive.
            viewPager.setOffscreenPageLimit(1);
            viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
            // post() defers the tab linking until after onCreateView returns and the view is
            // attached.
            tabLayout.post(new Runnable() {
                @Override
                public void run() {

                    tabLayout.setupWithViewPager(viewPager);
                }
            });

            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Reads the selected position from the TabLayout rather than the tab argument.
                    // 0 maps to "Blocked Clients", 1 to "Square Off", and any other position to
                    // "Settlement", matching the page titles.
                    final int position = tabLayout.getSelectedTabPosition();
                    if (position == 0) {
                        ServiceCallOptionHistry("Blocked Clients");
                    }
                    else  if (position == 1) {
                        ServiceCallOptionHistry("Square Off");
                    }
                    else {
                        ServiceCallOptionHistry("Settlement");
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

        }
        catch(Exception e){
            String message=e.getMessage();
        }

        return x;
    }

    /**
     * x is cleared last because the ownership check above needs it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drop the static view references only if they still belong to this instance's layout.
        if (x != null && tabLayout == x.findViewById(R.id.tabs)) {
            tabLayout = null;
            viewPager = null;
        }
        x = null;
    }

    /**
     * When this fragment becomes visible, detaching and re-attaching it rebuilds its view. That
     * makes onCreateView run again with a new adapter and fresh static references.
     * getFragmentManager() must not be null here, so the fragment needs to be added first. The
     * commit takes effect asynchronously.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            FragmentManager fragMan = getFragmentManager();
            FragmentTransaction fragTransaction = fragMan.beginTransaction();
            fragTransaction.detach(this);
            fragTransaction.attach(this);
            fragTransaction.commit();
        }
    }

    /**
     * Sends 13 parameters at indices 0 to 12. The user id goes in both lcUserName and lcOperator,
     * and lcMenuName carries the tab title passed in.
     */
    public void ServiceCallOptionHistry(String strClntMan) {
        String CallMethod = "OptionHistory";
        PropertyInfo[] propertyinformrak = new PropertyInfo[]{
                new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),
                new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),
                new PropertyInfo(),
        };
        propertyinformrak[0].setName("lcUserName");
        propertyinformrak[0].setValue(Constants.LD_UID);

        propertyinformrak[1].setName("lcPassword");
        propertyinformrak[1].setValue(Constants.LD_PWD);

        propertyinformrak[2].setName("lcFirmNumber");
        propertyinformrak[2].setValue(Constants.ConLDFirmNum);

        propertyinformrak[3].setName("lcOperator");
        propertyinformrak[3].setValue(Constants.LD_UID);

        propertyinformrak[4].setName("lcMenuLevelname");
        propertyinformrak[4].setValue("Query Data");

        propertyinformrak[5].setName("lcMenuName");
        propertyinformrak[5].setValue(strClntMan);

        propertyinformrak[6].setName("nAspuniqueid");
        propertyinformrak[6].setValue(0);

        propertyinformrak[7].setName("lnAccesedFrom");
        propertyinformrak[7].setValue(12);

        propertyinformrak[8].setName("lcLogincomputer");
        propertyinformrak[8].setValue("Mobile");

        propertyinformrak[9].setName("lcDataString");
        propertyinformrak[9].setValue(Constants.LD_ConStr);

        propertyinformrak[10].setName("lcFinancialYear");
        propertyinformrak[10].setValue(Constants.ConLDFinYrs);
        propertyinformrak[11].setName("lcBranchId");
        propertyinformrak[11].setValue(Constants.ConBranchId);
        propertyinformrak[12].setName("lcLoginDate");
        propertyinformrak[12].setValue(Constants.ConTodayDate);

        initiateSerViceCall(CallMethod, propertyinformrak);
    }

    /**
     * Unlike the activity, this makes no connectivity check before calling. If callWebService
     * throws, the posted runnable is empty, so nothing is shown.
     */
    private void initiateSerViceCall(String strTyp, PropertyInfo[] propertyinformrak){

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String spStr= AndroidUtils.callWebService(strTyp, propertyinformrak);
                    Message message = new Message();
                    message.obj = spStr;
                    fileHandler(spStr);
                }
                catch(Exception e){
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 10);
                }
            }

            // Only the reply's prefix is checked: "99~..." and "99" match, while "01~x" leads to
            // the failure toast. A null reply throws NullPointerException into the catch, which
            // toasts the exception message.
            private void fileHandler(String spStr) {
                try {
                    if (spStr.startsWith("99")) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                            }
                        }, 10);
                    } else {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The context is null if the fragment was detached before the
                                // runnable ran, and in that case no toast is shown.
                                if (getContext() != null) {
                                    Toast.makeText(getContext(), "Option History Failed", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, 10);
                    }
                }
                catch(Exception e){
                    String msg =e.getMessage();
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }, 10);
                }
            }
        }).start();
    }

    /**
     * FragmentPagerAdapter keeps the page fragments in the child fragment manager and calls
     * getItem only for a position that has no fragment yet.
     */
    class MyAdapter extends FragmentPagerAdapter

    {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The page order here must stay in step with getPageTitle and the tab-selection
            // mapping in onCreateView.
            switch (position){
                case 0 : return new FuturePurFragment();

                case 1 : return new SquareOffFragment();

                case 2 : return new SettlementFragment();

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
            // Positions outside 0 to 2 get a null title.
            switch (position){
                case 0 :
                    return "Blocked Clients";
                case 1 :
                    return "Square Off";
                case 2 :
                    return "Settlement";
            }
            return null;
        }
    }

}
