/*
 * Robolectric tests of the client and provider search list and of the single client screen, each
 * opened through an intent carrying the extras the app itself uses. Every test signs in, then
 * polls the UI until the server's answer has been bound; names, counts and amounts are the fixed
 * data the server returns for that user. The list tests cover pages of twenty, hidden zero
 * balances, the filter toggle, retrying a failed page, the empty view and a denied user; the
 * client tests cover totals per point of sale and an unknown id.
 */
package com.zalreza.livedata

import android.app.Activity
import android.content.Intent
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.zalreza.livedata.activity.ClientActivity
import com.zalreza.livedata.activity.ClientsActivity
import com.zalreza.livedata.adapter.ClientAdapter
import com.zalreza.livedata.helper.ArrayHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class ClientScreensTest {

    /**
     * Starts a ClientsActivity for a search text, where provider selects the provider search;
     * setup() takes it through create, start and resume and makes it visible.
     */
    private fun clients(query: String, provider: Boolean = false): ClientsActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ClientsActivity::class.java)
            .putExtra("extraSearchText", query).putExtra("extrasIsProvider", provider)
        return Robolectric.buildActivity(ClientsActivity::class.java, intent).setup().get()
    }

    private fun client(id: Int, code: String, provider: Boolean = false): ClientActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ClientActivity::class.java)
            .putExtra("extrasClientId", id).putExtra("extrasCustomerCode", code).putExtra("extrasIsProvider", provider)
        return Robolectric.buildActivity(ClientActivity::class.java, intent).setup().get()
    }

    /**
     * The list title reads loaded/total then the kind, e.g. 20/45 after the first of three pages.
     */
    private fun title(activity: ClientsActivity) = activity.supportActionBar!!.title.toString()
    private fun list(activity: Activity) = activity.findViewById<RecyclerView>(R.id.recyclerView)
    /**
     * Non-null only for rows already laid out, so tests wait for a holder before reading later
     * rows.
     */
    private fun row(activity: Activity, position: Int) = list(activity).findViewHolderForAdapterPosition(position)!!.itemView
    private fun text(row: android.view.View, id: Int) = row.findViewById<TextView>(id).text.toString()
    private fun filterItem(activity: Activity): MenuItem =
        activity.findViewById<Toolbar>(androidx.appcompat.R.id.action_bar).menu.findItem(R.id.action_filter)
    /**
     * The drawable resource the icon was made from tells the filter's two states apart.
     */
    private fun iconRes(item: MenuItem) = shadowOf(item.icon).createdFromResId

    /** Lets the list scroll to its end and settle, as a user's fling does; the listener then asks for the next page. */
    private fun scrollToEnd(activity: ClientsActivity) {
        list(activity).smoothScrollToPosition(list(activity).adapter!!.itemCount - 1)
    }

    /**
     * With 45 clients, the first page of twenty gives the title 20/45 but only 17 rows, since zero
     * balances are hidden by default; later pages bring 40 and then all 45.
     */
    @Test
    fun clientsLoadByPagesOfTwentyAndOpenTheTappedClient() {
        val user = signIn()
        val activity = clients("")
        val clients = activity.getString(R.string.clients)
        waitUntil { title(activity) == "20/45 $clients" }
        assertEquals(17, list(activity).adapter!!.itemCount) // 1504, 1511, 1518 have a zero balance
        assertEquals("Benali Karim", text(row(activity, 0), R.id.label))

        row(activity, 0).findViewById<TextView>(R.id.balance).performClick()
        assertEquals(activity.getString(R.string.total_balance_str) + ArrayHelper.formatAmount(BigDecimal("1790.11")), waitForSnack(activity))

        row(activity, 1).performClick()
        // Robolectric records started intents instead of opening them, so the intent is read back
        // here.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ClientActivity::class.java.name, started.component!!.className)
        assertEquals(1502, started.getIntExtra("extrasClientId", 0))
        assertEquals("C002", started.getStringExtra("extrasCustomerCode"))
        assertFalse(started.getBooleanExtra("extrasIsProvider", true))

        // A page that fails is asked for again at the next scroll, not skipped
        val token = user.token
        // An expired token makes the next page request fail with 401.
        user.apply { this.token = "Bearer expired"; save() }
        scrollToEnd(activity)
        waitUntil { snackText(activity) == "(401) " + activity.getString(R.string.error_401) }
        user.apply { this.token = token; save() }
        // Returning to the top and waiting until the list can scroll down again makes the next
        // scroll a fresh arrival at the end.
        list(activity).scrollToPosition(0)
        waitUntil { list(activity).canScrollVertically(1) }
        scrollToEnd(activity)
        // 40/45 shows that the retried second page was counted once.
        waitUntil { title(activity) == "40/45 $clients" }
        scrollToEnd(activity)
        waitUntil { title(activity) == "45/45 $clients" }
        assertEquals("C044", (list(activity).adapter as ClientAdapter).items.last().code) // 1545 (C045) has a zero balance
    }

    /**
     * The provider search for pharm fits in one page of three, and a tap passes the provider flag
     * on.
     */
    @Test
    fun providersSearchOpensTheProviderScreen() {
        signIn()
        val activity = clients("pharm", provider = true)
        waitUntil { title(activity) == "3/3 " + activity.getString(R.string.providers) }
        row(activity, 0).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(1801, started.getIntExtra("extrasClientId", 0))
        assertEquals("F001", started.getStringExtra("extrasCustomerCode"))
        assertTrue(started.getBooleanExtra("extrasIsProvider", false))
    }

    /**
     * The filter starts on hiding zero balances, with the crossed icon and 17 rows; one tap shows
     * all 20 loaded rows with the plain icon, and a second tap restores the first state.
     */
    @Test
    fun filterShowsZeroBalancesAfterATapAndHidesThemAgain() {
        signIn()
        val activity = clients("")
        waitUntil { title(activity) == "20/45 " + activity.getString(R.string.clients) }
        val item = filterItem(activity)
        assertEquals(R.drawable.ic_action_filter_xis, iconRes(item))

        activity.onOptionsItemSelected(item)
        assertEquals(20, list(activity).adapter!!.itemCount)
        assertEquals(R.drawable.ic_action_filter, iconRes(item))
        assertEquals(activity.getString(R.string.all_results), waitForSnack(activity))

        activity.onOptionsItemSelected(item)
        assertEquals(17, list(activity).adapter!!.itemCount)
        assertEquals(R.drawable.ic_action_filter_xis, iconRes(item))
        waitUntil { snackText(activity) == activity.getString(R.string.with_balance) }
    }

    @Test
    fun noMatchShowsTheEmptyViewAndNoPermissionIsTold() {
        signIn()
        val none = clients("zzz")
        // The progress view hides once the answer arrives, so the empty view is checked only after
        // that.
        waitUntil { !visible(none.findViewById(R.id.progress)) }
        assertTrue(visible(none.findViewById(R.id.empty)))
        // An empty result is not an error, so no snackbar appears.
        assertEquals(null, snackText(none))

        // A user without permission on that subscription gets the not-allowed message and an empty
        // list.
        signIn("noperm@livedata.test", "noperm1234", "sub-lilas")
        val denied = clients("", provider = true)
        assertEquals(denied.getString(R.string.user_not_allawed), waitForSnack(denied))
        assertTrue(visible(denied.findViewById(R.id.empty)))
    }

    /**
     * The title is the client's label and the subtitle its code; the total 5071.21 sits above
     * three rows, one per point of sale.
     */
    @Test
    fun clientScreenShowsTotalAndBalancePerPointOfSale() {
        signIn()
        val activity = client(1517, "C017")
        waitUntil { activity.supportActionBar!!.title == "Cherif Karim" }
        assertEquals("C017", activity.supportActionBar!!.subtitle)
        assertEquals(ArrayHelper.formatAmount(BigDecimal("5071.21")), activity.findViewById<TextView>(R.id.total).text.toString())
        // Waits until the third row is laid out before reading the count and row 1.
        waitUntil { list(activity).findViewHolderForAdapterPosition(2) != null }
        assertEquals(3, list(activity).adapter!!.itemCount)
        assertEquals("CTR-02", text(row(activity, 1), R.id.code))
        assertEquals(ArrayHelper.formatAmount(BigDecimal("3214.72")), text(row(activity, 1), R.id.balance))
    }

    @Test
    fun providerScreenShowsItsTotalAndUnknownIdIsReported() {
        signIn()
        val activity = client(1803, "F003", provider = true)
        waitUntil { activity.supportActionBar!!.title == "Sanofi Distribution" }
        assertEquals(ArrayHelper.formatAmount(BigDecimal("1236.42")), activity.findViewById<TextView>(R.id.total).text.toString())
        assertEquals(3, list(activity).adapter!!.itemCount)

        // An id the server does not know answers 404, shown as the code in parentheses before the
        // message.
        val unknown = client(9999, "X")
        assertEquals("(404) " + unknown.getString(R.string.error_404), waitForSnack(unknown))
    }
}
