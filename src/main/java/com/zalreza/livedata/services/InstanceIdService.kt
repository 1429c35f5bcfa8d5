/*
 * Receives Firebase instance ID token refreshes, logs each new token and hands it to
 * StorageHelper.updateFirebaseToken.
 */
package com.zalreza.livedata.services

import android.util.Log

import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService
import com.zalreza.livedata.helper.StorageHelper

class InstanceIdService: FirebaseInstanceIdService() {

    /**
     * The token is asserted non-null with !!, so a refresh that yields no token throws here before
     * anything is stored.
     */
    override fun onTokenRefresh() {
        // Get updated InstanceID token.
        val refreshedToken = FirebaseInstanceId.getInstance().token!!
        Log.d(TAG, "Refreshed token: $refreshedToken")

        // Send the Instance ID token to the app's storage.
        sendRegistrationToServer(refreshedToken)
    }

    private fun sendRegistrationToServer(token: String){
        StorageHelper.updateFirebaseToken(token)
    }

    companion object {
        private const val TAG = "MyFirebaseIIDService"
    }
}
