package com.zalreza.livedata

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zalreza.livedata.data.User
import com.zalreza.livedata.helper.ArrayHelper
import com.zalreza.livedata.helper.StorageHelper
import com.zalreza.livedata.rest.service.NetworkingService
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.time.Duration

/** The stub server, started once for all tests; the app's addresses point at it. */
object TestServer {
    val url: String by lazy {
        StubServer.start(0).url().also { System.setProperty(NetworkingService.SERVER_PROPERTY, it) }
    }
}

/** Runs the main looper (and its clock) until the condition holds, as the device would. */
fun waitUntil(timeoutMs: Long = 15000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        if (System.currentTimeMillis() > end) throw AssertionError("condition not met in time")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(5)
    }
}

/** The text of the snackbar shown in this activity, or null. */
fun snackText(activity: Activity): String? =
    activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

fun waitForSnack(activity: Activity): String {
    waitUntil { snackText(activity) != null }
    return snackText(activity)!!
}

fun latestDialog(): AlertDialog? = ShadowDialog.getLatestDialog() as? AlertDialog

fun visible(view: View) = view.visibility == View.VISIBLE

/**
 * Signs a user in the way LoginActivity does, through the app's own network and storage code:
 * token, companies stored, user stored with the chosen subscription.
 */
fun signIn(email: String = "demo@livedata.test", password: String = "demo1234", guid: String = "sub-central-main"): User {
    TestServer.url
    val token = NetworkingService.get("https://auth.vendor.example/").login("password", email, password).execute().body()!!
    val bearer = ArrayHelper.formatToken(token.accessToken)
    val companies = NetworkingService.get("https://cloud.vendor.example").subscriptions(bearer).execute().body()
    StorageHelper.clearCompanies()
    StorageHelper.saveCompanies(companies)
    val subscription = StorageHelper.getCompanies().flatMap { StorageHelper.getSubscriptions(it) }.first { it.guid == guid }
    StorageHelper.createUser(email, bearer, subscription)
    return StorageHelper.getUser()
}
