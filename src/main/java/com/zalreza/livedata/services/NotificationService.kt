/*
 * Turns each incoming Firebase data message into a system notification. The message's data map is
 * re-encoded to JSON with Gson, parsed into a NotificationModel by JsonService, and shown through
 * showNotification. The companion keeps a process-wide counter that showNotification bumps to get
 * each notification's id.
 */
package com.zalreza.livedata.services

import android.util.Log

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.zalreza.livedata.model.NotificationModel
import com.zalreza.livedata.rest.json.JsonService
import com.zalreza.livedata.util.showNotification

class NotificationService : FirebaseMessagingService() {

    companion object {
        private const val TAG = "MyFirebaseIIDService"

        var lastId: Int = 0

        // Notification id counter, wraps back to 1 when it reaches 99
        var id: Int
            get() = lastId
            set(value) {
                // Assigning 99 stores 1 instead, so after 98 the next id += 1 yields 1 and ids
                // cycle from 1 to 98; a reused id replaces any notification still shown under it.
                if (value != 99) {
                    lastId = value
                } else {
                    lastId = 1
                }
            }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        Log.d(TAG, "RemoteMessage Data: " + remoteMessage.data)

        // remoteMessage.data is a string map, so round-tripping it through JSON lets JsonService
        // fill the model from the message's keys.
        val notificationModel = JsonService.deserializeString(Gson().toJson(remoteMessage.data), NotificationModel::class.java)

        if (notificationModel != null && notificationModel is NotificationModel) {
            // Title and body are asserted non-null, so a parsed message must carry both.
            showNotification(this, notificationModel.title!!, notificationModel.body!!)
            return
        }

        // Reached whenever parsing gave null or another type, so the user still sees that a
        // message arrived.
        showNotification(this, "livedata", "Notification non reçu correctement")
    }
}
