/*
 * Logs each refreshed Firebase instance ID registration token under the tag REG_TOKEN; the token
 * is read only to be logged.
 */
package com.tormetro.BranchMbos;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "REG_TOKEN";

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        String reg_token = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, reg_token);
    }


}
