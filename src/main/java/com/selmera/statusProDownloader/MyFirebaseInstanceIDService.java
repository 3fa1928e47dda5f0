/*
 * Receives Firebase instance ID token refresh callbacks and reads the new token.
 */
package com.selmera.statusProDownloader;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "MyFirebaseIIDService";

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceRegistrationToken
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // The log line is fixed text, so the token value itself never reaches logcat.
        Log.d(TAG, "Refreshed token received");
    }

    private void sendRegistrationToServer(String token) {
    }
}
