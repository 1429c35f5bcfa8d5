package com.zalreza.livedata

import android.view.View
import com.zalreza.livedata.activity.LoginActivity
import com.zalreza.livedata.helper.PrefsHelper
import kotlinx.android.synthetic.main.activity_login.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {

    @Before
    fun server() {
        TestServer.url
    }

    private fun start(): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        waitUntil { visible(activity.loginL) }
        return activity
    }

    @Test
    fun startShowsLoginFormWithRememberedUserName() {
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).setUserTestName("demo@livedata.test")
        val activity = start()
        assertEquals("demo@livedata.test", activity.email.text.toString())
        assertEquals(View.INVISIBLE, activity.loginAuth.visibility)
        assertTrue(!visible(activity.loadingPb))
    }
}
