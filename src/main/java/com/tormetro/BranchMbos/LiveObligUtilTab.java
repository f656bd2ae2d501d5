/*
 * Shows three tabbed pages (Obligation, Particular, Final Summary) in a ViewPager and reports tab
 * selections to the remote "OptionHistory" web method. onCreateView inflates the layout, attaches
 * MyAdapter and registers a tab listener that calls ServiceCallOptionHistry with the tab's label.
 * That method builds the request parameters from Constants and hands them to initiateSerViceCall,
 * which runs the call on a background thread and posts any toast back to the main looper. The
 * static tabLayout and viewPager fields and the static Constants.tabCheck flag are shared state,
 * and onDestroyView clears the widget fields.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.Constants;
import com.google.android.material.tabs.TabLayout;

import org.ksoap2.serialization.PropertyInfo;

public class LiveObligUtilTab extends Fragment {

    /**
     * Root view from onCreateView, kept so onDestroyView can check whether the static widget
     * fields still point into this instance's layout.
     */
    View x;

   /**
    * Static, so a later instance's onCreateView overwrites these fields for every holder of the
    * class.
    */
   public static TabLayout tabLayout;
   public static ViewPager viewPager;
   /**
    * Page count returned by MyAdapter.getCount; it must stay in step with the cases 0 to 2 in
    * getItem and getPageTitle, which return null for any other position.
    */
   public static int int_items=3;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        x = inflater.inflate(R.layout.fragment_live_oblig_util_tab, container, false);

        tabLayout = (TabLayout) x.findViewById(R.id.tabs);
        viewPager = (ViewPager) x.findViewById(R.id.viewpager);
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than to the activity's.
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));

        // setupWithViewPager is posted to the TabLayout's message queue instead of being called
        // directly, and when it runs it rebuilds the tabs from the adapter's page titles.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tabLayout.getSelectedTabPosition();
                // Obligation is logged only while Constants.tabCheck is true, and logging it sets
                // the flag false; selecting either other tab logs that tab and sets the flag true.
                // Example: Particular (logged, flag true), then Obligation (logged, flag false);
                // Obligation is not logged again until another tab has been selected.
                if (position==0){

                    if (Constants.tabCheck) {

                        ServiceCallOptionHistry("Obligation Tab");
                        Constants.tabCheck=false;

                    }
                }else if (position==1){
                    ServiceCallOptionHistry("Particular Tab");
                    Constants.tabCheck = true;
                }else {
                    ServiceCallOptionHistry("Final Summary");
                    Constants.tabCheck=true;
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
        // The fields are cleared only when they are still the widgets from this view, so a newer
        // instance that has already replaced them keeps its own references.
        if (x != null && tabLayout == x.findViewById(R.id.tabs)) {
            tabLayout = null;
        }
        if (x != null && viewPager == x.findViewById(R.id.viewpager)) {
            viewPager = null;
        }
    }

    private void showToast(String text, int duration) {
        // Callbacks from the background thread can arrive after the fragment is detached, when
        // getContext returns null, so the toast is skipped in that case.
        if (getContext() != null) {
            Toast.makeText(getContext(), text, duration).show();
        }
    }

    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position)
            {
                case 0:
                    return "Obligation";
                case 1:
                    return "Particular";
                case 2:
                    return "Final Summary";
            }
            return null;
        }


        @NonNull
        @Override
        public Fragment getItem(int position) {

                switch (position) {
                    case 0:
                        return new ObligationFragment();
                    case 1:
                        return new ParticularFragment();
                    case 2:
                        return new FinalSumaryFragment();
                }
                return null;
        }

        @Override
        public int getCount() {
            return int_items;
        }
    }

    public void ServiceCallOptionHistry(String tabName) {
        // Thirteen SOAP properties, filled one index at a time below; username and operator both
        // take Constants.LD_UID.
        PropertyInfo p[] = {
                new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                new PropertyInfo(), new PropertyInfo(), new PropertyInfo()};

        p[0].setName("lcUserName");
        p[0].setValue(Constants.LD_UID);

        p[1].setName("lcPassword");
        p[1].setValue(Constants.LD_PWD);

        p[2].setName("lcFirmNumber");
        p[2].setValue(Constants.ConLDFirmNum);

        p[3].setName("lcOperator");
        p[3].setValue(Constants.LD_UID);

        p[4].setName("lcMenuLevelname");
        p[4].setValue("Query Data");

        p[5].setName("lcMenuName");
        p[5].setValue(tabName);

        p[6].setName("nAspuniqueid");
        p[6].setValue(0);

        p[7].setName("lnAccesedFrom");
        p[7].setValue(12);

        p[8].setName("lcLogincomputer");
        p[8].setValue("Mobile");

        p[9].setName("lcDataString");
        p[9].setValue(Constants.LD_ConStr);

        p[10].setName("lcFinancialYear");
        p[10].setValue(Constants.ConLDFinYrs);

        p[11].setName("lcBranchId");
        p[11].setValue(Constants.ConBranchId);

        p[12].setName("lcLoginDate");
        p[12].setValue(Constants.ConTodayDate);

        String methodName = "OptionHistory";
        initiateSerViceCall(methodName, p);
    }

    /**
     * The network call runs off the main thread, and every toast is posted through a Handler on
     * the main looper because Toast must be shown from a looper thread.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo p[]) {
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // Any exception thrown by the call itself ends in the generic "Something went
                    // Wrong" toast.
                    String result = AndroidUtils.callWebService(methodName, p);
                    Message msg = new Message();
                    msg.obj = result;

                    fileHandler(result);
                } catch (Exception e) {

                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run() {
                            showToast("Something went Wrong Please Try Later", Toast.LENGTH_SHORT);
                        }
                    }, 10);
                }


            }

            private void fileHandler(final String result) {
                try {

                    // A result beginning with "99" counts as success and shows nothing; any other
                    // result shows "Option History Failed".
                    if (result.startsWith("99")) {
                        {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                public void run() {

                                }
                            }, 10);


                        }

                    } else {

                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                            public void run() {
                                showToast("Option History Failed", Toast.LENGTH_SHORT);
                            }
                        }, 10);
                    }
                } catch (Exception e) {
                    e.getMessage();
                    // An exception raised while the result is checked has its message shown as a
                    // long toast on the main thread.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run() {
                            showToast(e.getMessage(), Toast.LENGTH_LONG);
                        }
                    }, 10);
                }
            }

        });
        thread.start();
    }


}
