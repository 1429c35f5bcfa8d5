/*
 * Exercises the device-facing parts of the app under Robolectric. These are the backup started by
 * a long press on the login logo, the storage permission request and what a denial leads to, push
 * messages shown as notifications, and storage of a refreshed push token. app and notifications
 * are getters, so each read goes to the current test's application. Grants, preferences and stored
 * tokens are set before the activity or service under test is created.
 */
package com.zalreza.livedata

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Environment
import android.provider.Settings
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.RemoteMessage
import com.zalreza.livedata.activity.LoginActivity
import com.zalreza.livedata.app.AppConfig
import com.zalreza.livedata.helper.PrefsHelper
import com.zalreza.livedata.helper.StorageHelper
import com.zalreza.livedata.services.InstanceIdService
import com.zalreza.livedata.services.NotificationService
import kotlinx.android.synthetic.main.activity_login.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DeviceServicesTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    @Test
    fun longPressOnLogoBacksUpDatabaseAndPreferences() {
        // Granting both permissions first lets the backup write to external storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // The remembered user name is what the exported preferences are later searched for.
        PrefsHelper.getInstance(app).setUserTestName("demo@livedata.test")
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        waitUntil { visible(activity.loginL) }

        // performLongClick returns true only if a long-click listener handled the press.
        assertTrue(activity.zalreza.performLongClick())

        val backup = Environment.getExternalStoragePublicDirectory("Zalreza/livedata/Backup")
        // Only the byte counts are compared: the copy must be the same size as the live database.
        assertEquals(app.getDatabasePath("livedataDB.db").readBytes().size, File(backup, "database.db").readBytes().size)
        assertTrue(File(backup, "params.xml").readText().contains("demo@livedata.test"))
        assertEquals(app.getString(R.string.backup_success_parms), ShadowToast.getTextOfLatestToast())
        // single fails unless exactly one notification was posted, and android.title is the extras
        // key holding its title.
        assertEquals(app.getString(R.string.backup_notif_title), notifications.allNotifications.single().extras.getString("android.title"))
    }

    @Test
    fun storagePermissionsAreAskedAndADenialOffersAppInfo() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // No permission is granted in this test, so setup alone makes the activity request both.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(AppConfig.REQUEST_PERMISSIONS, request.requestCode)
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), request.requestedPermissions.toList())

        shadowOf(activity).nextStartedActivity // the system's permission screen
        // One denial out of the two is enough to bring up the dialog offering the app's settings.
        activity.onRequestPermissionsResult(AppConfig.REQUEST_PERMISSIONS, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED))
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs whatever the button click posted, including starting the
        // settings screen.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val intent = shadowOf(activity).nextStartedActivity
        // The intent must open this package's App info page.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS to "package:com.zalreza.livedata", intent.action to intent.dataString)
    }

    @Test
    fun pushMessageIsShownAndOpeningItClearsIt() {
        val service = Robolectric.buildService(NotificationService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(mapOf("Title" to "Stock", "Body" to "CTR-01 mis à jour")))
        val shown = notifications.allNotifications.single()
        assertEquals("Stock" to "CTR-01 mis à jour", shown.extras.getString("android.title") to shown.extras.getString("android.text"))

        // savedIntent is the intent that the notification's PendingIntent would launch when
        // tapped.
        val opened = shadowOf(shown.contentIntent).savedIntent
        // Starting LoginActivity with that intent is expected to cancel the notification it came
        // from.
        Robolectric.buildActivity(LoginActivity::class.java, opened).setup()
        assertTrue(notifications.allNotifications.isEmpty())

        // A later message opens with its own id
        service.onMessageReceived(RemoteMessage(mapOf("Title" to "Prix", "Body" to "CTR-02 mis à jour")))
        // id holds the id of the notification just posted, and the tap intent carries the same
        // value as extrasNotifID.
        val id = NotificationService.id
        assertEquals(id, shadowOf(notifications.getNotification(id).contentIntent).savedIntent.getIntExtra("extrasNotifID", 0))

        // Bad data gives the generic text; ids run 1..98, then 1 again
        NotificationService.id = 98
        // An empty data map has no Title or Body.
        service.onMessageReceived(RemoteMessage(mapOf()))
        assertEquals(1, NotificationService.id)
        assertEquals("Notification non reçu correctement", notifications.getNotification(1).extras.getString("android.text"))
    }

    @Test
    fun refreshedPushTokenIsStoredKeepingTheOldOne() {
        StorageHelper.updateFirebaseToken("old-token")
        // onTokenRefresh is expected to move the stored token to oldToken and store the current
        // instance token as newToken.
        Robolectric.buildService(InstanceIdService::class.java).create().get().onTokenRefresh()
        val token = StorageHelper.getFirebaseToken()
        assertEquals("old-token" to FirebaseInstanceId.getInstance().token, token.oldToken to token.newToken)
    }
}
