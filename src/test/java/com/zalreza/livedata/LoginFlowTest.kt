/*
 * Drives LoginActivity through its sign-in paths against the test server. These cover a remembered
 * name, input and network errors, the company and subscription pickers, the six-digit
 * second-factor form, sign-in from a stored user, and the welcome screen. The helpers wait for
 * visible state instead of sleeping a fixed time. A successful flow ends with the activity
 * finishing and MainActivity as its started intent, after which the test reads the stored user and
 * preferences.
 */
package com.zalreza.livedata

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.zalreza.livedata.activity.LoginActivity
import com.zalreza.livedata.activity.MainActivity
import com.zalreza.livedata.activity.WelcomeActivity
import com.zalreza.livedata.app.AppConfig
import com.zalreza.livedata.helper.PrefsHelper
import com.zalreza.livedata.helper.StorageHelper
import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.android.synthetic.main.activity_welcome.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {

    @Before
    fun server() {
        // Reading the url is enough to initialise TestServer before each test builds an activity.
        TestServer.url
    }

    private fun start(): LoginActivity {
        // setup runs create, start and resume, and callers then wait until loginL is visible.
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        waitUntil { visible(activity.loginL) }
        return activity
    }

    private fun prefs() = PrefsHelper.getInstance(RuntimeEnvironment.getApplication())

    private fun assertSnack(activity: Activity, res: Int) {
        val want = activity.getString(res)
        // A timeout is swallowed, so the assertion below reports the text actually shown instead
        // of a bare timeout.
        runCatching { waitUntil { snackText(activity) == want } }
        assertEquals(want, snackText(activity))
    }

    /** Waits until a dialog other than [previous] is showing and returns it. */
    private fun nextDialog(previous: AlertDialog? = null): AlertDialog {
        // Comparing by identity makes a second dialog count even if its content equals the first.
        waitUntil { latestDialog().let { it != null && it !== previous && it.isShowing } }
        return latestDialog()!!
    }

    private fun items(dialog: AlertDialog) = (0 until dialog.listView.adapter.count).map { dialog.listView.adapter.getItem(it).toString() }

    private fun pick(dialog: AlertDialog, label: String) {
        val index = items(dialog).indexOf(label)
        // On failure, the message lists the labels that were offered.
        assertTrue("$label in ${items(dialog)}", index >= 0)
        dialog.listView.performItemClick(null, index, 0)
    }

    private fun login(activity: LoginActivity, user: String, pass: String) {
        activity.email.setText(user)
        activity.password.setText(pass)
        activity.loginButton.performClick()
    }

    private fun assertMainStarted(activity: Activity) {
        // Waiting for finishing first means the hand-off has happened before the started intent is
        // read.
        waitUntil { activity.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun startShowsLoginFormWithRememberedUserName() {
        prefs().setUserTestName("demo@livedata.test")
        val activity = start()
        assertEquals("demo@livedata.test", activity.email.text.toString())
        // At start the second-factor layout is hidden as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, activity.loginAuth.visibility)
        assertTrue(!visible(activity.loadingPb))
    }

    @Test
    fun loginErrorsShowSnackbarAndKeepTheForm() {
        val activity = start()
        login(activity, "demo@livedata.test", "")
        assertSnack(activity, R.string.login_no_info)

        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The current network is kept so it can be restored for the next step.
        val online = connectivity.activeNetworkInfo
        // A null active network is how the shadow simulates being offline.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        login(activity, "demo@livedata.test", "demo1234")
        assertSnack(activity, R.string.no_internet)
        assertTrue(visible(activity.loginL))
        assertNull(latestDialog())

        shadowOf(connectivity).setActiveNetworkInfo(online)
        login(activity, "demo@livedata.test", "wrong")
        // A wrong password gives the credentials message for a 400, and afterwards neither the
        // name nor the user is stored.
        assertSnack(activity, R.string.error_400_credentials)
        assertTrue(visible(activity.loginL))
        assertFalse(visible(activity.loadingPb))
        assertEquals("", prefs().getUserTestName())
        assertNull(StorageHelper.getUser())
    }

    @Test
    fun passwordThenEnterPicksCompanyAndSubscription() {
        // As a new user: empty password first, then the real one submitted with Enter.
        val activity = start()
        login(activity, "demo@livedata.test", "")
        assertSnack(activity, R.string.login_no_info)
        activity.password.setText("demo1234")
        // Enter on the password field submits the form just as the button does.
        activity.password.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))

        val companies = nextDialog()
        assertEquals(listOf("Pharmacie Centrale", "Atlas Distribution"), items(companies))
        // The picker can't be dismissed, so a company must be chosen.
        assertFalse(shadowOf(companies).isCancelable)
        pick(companies, "Pharmacie Centrale")
        // This company has two subscriptions, so a second picker follows.
        val subscriptions = nextDialog(companies)
        assertEquals(2, items(subscriptions).size)
        assertFalse(shadowOf(subscriptions).isCancelable)
        pick(subscriptions, "Pharmacie Centrale - Annexe")

        assertMainStarted(activity)
        val user = StorageHelper.getUser()
        assertEquals("demo@livedata.test", user.username)
        // The stored token keeps its Bearer prefix.
        assertTrue(user.token.startsWith("Bearer "))
        assertEquals("PHC", user.customerCode)
        assertEquals("sub-central-annex", user.subscriptionGuid)
        // The user name is remembered only after success, unlike the wrong-password case, where it
        // stays empty.
        assertEquals("demo@livedata.test", prefs().getUserTestName())
    }

    @Test
    fun secondFactorCodeFormValidatesBacksAndSignsIn() {
        val activity = start()
        login(activity, "twofa@livedata.test", "twofa1234")
        // This account needs a second factor, so the code form replaces the credentials form.
        waitUntil { visible(activity.loginAuth) }
        assertFalse(visible(activity.loginL))

        // Five digits show an error and hide the submit button, while six digits, as below, clear
        // the error.
        activity.code.setText("12345")
        assertTrue(activity.layoutCode.isErrorEnabled)
        assertFalse(visible(activity.codeButton))
        // Back returns to the credentials form and empties the code.
        activity.backButton.performClick()
        assertTrue(visible(activity.loginL))
        assertFalse(visible(activity.loginAuth))
        assertEquals("", activity.code.text.toString())

        // The credentials are still filled in, so the button leads straight back to the code form.
        activity.loginButton.performClick()
        waitUntil { visible(activity.loginAuth) }
        activity.code.setText("654321")
        assertFalse(activity.layoutCode.isErrorEnabled)
        assertTrue(visible(activity.codeButton))
        // A well-formed but wrong code is refused with code_invalid.
        activity.codeButton.performClick()
        assertSnack(activity, R.string.code_invalid)

        activity.code.setText("123456")
        activity.codeButton.performClick()
        // One company with one subscription: no picker.
        assertMainStarted(activity)
        assertNull(latestDialog())
        val user = StorageHelper.getUser()
        assertTrue(user.token.startsWith("Bearer "))
        assertEquals("PRT", user.customerCode)
        assertEquals("sub-port", user.subscriptionGuid)
    }

    @Test
    fun storedUserLogsInWithoutTheForm() {
        // The stored user skips the form. Clearing the cached companies means the picker must be
        // filled from the server.
        val stored = signIn(guid = "sub-central-main")
        StorageHelper.clearCompanies()
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val companies = nextDialog()
        assertFalse(visible(activity.loginL))
        assertEquals(2, items(companies).size)
        // Atlas Distribution has a single subscription, so no second picker is answered before
        // MainActivity starts.
        pick(companies, "Atlas Distribution")

        assertMainStarted(activity)
        val user = StorageHelper.getUser()
        // The stored token is reused rather than replaced by a new sign-in.
        assertEquals(stored.token, user.token)
        assertEquals("demo@livedata.test", user.username)
        assertEquals("ATL", user.customerCode)
        assertEquals("sub-atlas", user.subscriptionGuid)
    }

    @Test
    fun whyThisAppOpensWelcome() {
        val login = start()
        login.whyThisAppText.performClick()
        // The intro state is set to PREF_INTRO_MAIN before WelcomeActivity is started.
        assertEquals(AppConfig.PREF_INTRO_MAIN, prefs().getIntroState())
        val intent = shadowOf(login).nextStartedActivity
        assertEquals(WelcomeActivity::class.java.name, intent.component!!.className)

        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, intent).setup().get()
        assertTrue(visible(welcome.welcomeText))
        assertEquals(welcome.getString(R.string.welcome_text), welcome.welcomeText.text.toString())
        welcome.welcomeButton.performClick()
        // The welcome button closes the welcome screen.
        assertTrue(welcome.isFinishing)
    }
}
