/*
 * Plain stand-in for Firebase's FirebaseInstanceIdService: the push service can't be had here, and
 * the served firebase-iid versions no longer hold this class. Android starts it like any service;
 * onTokenRefresh is called when the token changes.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
