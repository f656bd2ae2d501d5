/*
 * Sends a record of which menu was opened to the "OptionHistory" SOAP web method.
 * ServiceCallOptionHistry fills thirteen ksoap2 parameters, one of which is the menu name passed
 * in. The others are login, firm, financial-year, branch and date values from Constants plus fixed
 * values. It then hands them to initiateSerViceCall, which runs AndroidUtils.callWebService on a
 * new background thread and passes the reply to fileHandler. Replies and failures are handled by
 * posting to the main looper with a 10 ms delay. Nothing is returned to the caller, and the call
 * does not wait for the request to finish.
 */
package com.tormetro.Common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.ksoap2.serialization.PropertyInfo;

public class OptionHistory {

    public void ServiceCallOptionHistry(String menuName) {

        // One PropertyInfo per parameter; the array length must match the highest index set below,
        // so adding a parameter means adding an element here or setName throws
        // ArrayIndexOutOfBoundsException.
        final PropertyInfo[] propertyInfos = new PropertyInfo[]{new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo()};

        propertyInfos[0].setName("lcUserName");
        // The same Constants.LD_UID value is sent both as lcUserName and, at index 3, as
        // lcOperator.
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
        propertyInfos[5].setValue(menuName);
        propertyInfos[6].setName("nAspuniqueid");
        // nAspuniqueid and lnAccesedFrom are set as Integer objects, unlike the string values
        // around them.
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
        // Every Constants value is read here on the calling thread, so the request carries the
        // values as they stood when ServiceCallOptionHistry was called.
        propertyInfos[12].setValue(Constants.ConTodayDate);

        final String methodName = "OptionHistory";

        initiateSerViceCall(methodName, propertyInfos);

    }

    /**
     * Parameters are final so the anonymous Runnable below can capture them.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] propertyInfos) {

        // The request runs on its own thread because Android throws NetworkOnMainThreadException
        // for network calls made on the main thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String response = null;
                try {

                    // Any exception from callWebService skips fileHandler and lands in the catch
                    // block below.
                    response = AndroidUtils.callWebService(methodName, propertyInfos);
                    Message msg = new Message();
                    msg.obj = response;
                    fileHandler(response);
                } catch (Exception aE) {
                    // A Handler bound to Looper.getMainLooper() makes the posted Runnable run on
                    // the UI thread, even though this code runs on the worker thread.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 10);
                }
            }

            private void fileHandler(String response) {
                try {
                    // A reply beginning with "99" takes the first branch and any other text the
                    // second. A null reply throws NullPointerException here, which the catch block
                    // below handles.
                    if (response.startsWith("99")) {
                        Handler handler1 = new Handler(Looper.getMainLooper());
                        handler1.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                            }
                        }, 10);
                    } else {

                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                            }
                        }, 10);
                    }

                } catch (Exception e) {
                    e.getMessage();
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 10);
                }
            }
        });
        // start() returns at once, so ServiceCallOptionHistry returns before the web call
        // completes.
        thread.start();
    }

}
