/*
 * Posts local notifications. showNotification draws a fresh id from NotificationService's counter
 * and uses it as the notification id, the PendingIntent request code and the extrasNotifID extra.
 * On Android O and later it first registers the channel and group it posts to. clearNotifications
 * removes a notification by that same id, while showNotificationTest posts a fixed sample that
 * opens MainActivity.
 */
package com.zalreza.livedata.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.zalreza.livedata.R
import com.zalreza.livedata.activity.LoginActivity
import com.zalreza.livedata.activity.MainActivity
import com.zalreza.livedata.helper.PrefsHelper
import com.zalreza.livedata.services.NotificationService

/**
 * Always posts under id 5, so each call replaces the previous test notification.
 */
fun showNotificationTest(context: Context) {
    //Creating intent and modifying Flags
    val intent = Intent(context, MainActivity::class.java)
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    // FLAG_ONE_SHOT lets this intent be sent once, and the tap and the Call action share it, so
    // whichever is used first consumes it.
    val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT)

    //Setting sound of notification
    val soundUri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)


    // Building notification
    //For versions lower than LOLLIPOP
    val notification = NotificationCompat.Builder(context, "")
            .setContentTitle("Notif Title")
            .setContentText("This is notif body")
            .setAutoCancel(true)
            .setSmallIcon(R.drawable.ic_notif)
            .setSound(soundUri)
            .setContentIntent(pendingIntent)
            .addAction(R.drawable.ic_home, "Call", pendingIntent)

    //For LOLLIPOP and above
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        //Setting Color, so the accent color will be visible in notification
        notification
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setSmallIcon(R.drawable.ic_notif)
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
    }
    //For API Level Oreo above
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        //Setting Color, so the accent color will be visible in notification
        notification
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
    }

    // Creating NotificationManager using context
    var notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager


    //Calling notification manager and notify the user using notification
    notificationManager.notify(5, notification.build())
}

fun showNotification(context: Context, title: String, content: String) {
    // Bumps the shared counter before reading it, so the first notification of the process gets id
    // 1.
    NotificationService.id += 1

    val extrasId = NotificationService.id

    //Setting sound of notification
    val soundUri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

    // Creating NotificationManager using context
    val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    // Stays null below Android O, where channels do not exist and the builder's channel id is
    // ignored.
    var mChannel: NotificationChannel? = null
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

        //create channel
        val channelId = "1"
        val name = "channel_1"
        val description = "channel_1_description"
        val importance = NotificationManager.IMPORTANCE_HIGH
        // Built on every call; Android treats re-creating an existing channel id as an update of
        // name and description only, so the importance, lights and vibration set here take effect
        // only when the channel is first made.
        mChannel = NotificationChannel(channelId, name, importance)
        mChannel.enableLights(true)
        mChannel.lightColor = Color.RED
        mChannel.enableVibration(true)
        // The pattern alternates wait and vibrate durations in milliseconds, starting with a wait:
        // 100 off, 200 on, 300 off, and so on.
        mChannel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
        mChannel.description = description
        mChannel.setShowBadge(true)

        //create group
        val groupId = "group_one"
        val groupName = "Group One"
        val mChannelGroup = NotificationChannelGroup(groupId, groupName)
        // The channel refers to its group by id, which is why the group is created before the
        // channel below.
        mChannel.group = groupId

        mNotificationManager.createNotificationChannelGroup(mChannelGroup)
        mNotificationManager.createNotificationChannel(mChannel)
    }

    val intent = Intent(context, LoginActivity::class.java)
    // CLEAR_TOP finishes any activities above an existing LoginActivity in the task, so that
    // instance comes to the front.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    // The extra carries the same id passed to notify, which clearNotifications needs to remove
    // this notification, since auto-cancel is off.
    intent.putExtra("extrasNotifID", extrasId)

    // Tapping opens LoginActivity with the notification id in extrasNotifID. The id is also the
    // request code, so each notification keeps its own PendingIntent; FLAG_ONE_SHOT allows a single
    // send.
    val pendingIntent = PendingIntent.getActivity(context, extrasId, intent, PendingIntent.FLAG_ONE_SHOT)

    // Building notification
    val notification: Notification = NotificationCompat.Builder(context, "1")
            .setDefaults(Notification.DEFAULT_ALL)
            .setChannelId("1")
            .setContentTitle(title)
            .setContentText(content)
            .setSubText(PrefsHelper.getInstance(context).userTestName)
            .setNumber(1)
            .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
            .setSmallIcon(R.drawable.ic_notif)
            .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
            .setSound(soundUri)
            .setVibrate(longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400))
            .setPriority(Notification.PRIORITY_DEFAULT)
            .setContentIntent(pendingIntent)
            .setAutoCancel(false)
            .build()

    // Posting with an id already in use replaces that notification; devices below O use the
    // builder's priority, sound and vibration, while on O and later the channel's settings apply.
    mNotificationManager.notify(extrasId, notification)
}

/**
 * Cancels the notification posted under id; an id with nothing showing has no effect.
 */
fun clearNotifications(context: Context, id: Int) {
    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    notificationManager.cancel(id)

}
