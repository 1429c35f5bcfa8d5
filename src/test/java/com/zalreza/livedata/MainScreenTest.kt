/*
 * Checks MainActivity and the screens its drawer opens, with a user signed in through signIn()
 * against the test server. Robolectric only records an activity that another one starts, so the
 * tests read the intent from nextStartedActivity and build the next screen from it. Helpers fake
 * what a device does on its own: frame() draws so the drawer animation advances, drawerItem() taps
 * a menu entry, row() lays out the list so rows exist, and pullToRefresh() calls the refresh
 * listener directly. The tests cover the pickers, back handling, home search, the points of sale
 * list and its error, language choice and logout.
 */
package com.zalreza.livedata

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.widget.Button
import android.widget.ImageButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import com.zalreza.livedata.activity.ClientsActivity
import com.zalreza.livedata.activity.LoginActivity
import com.zalreza.livedata.activity.MainActivity
import com.zalreza.livedata.activity.PosActivity
import com.zalreza.livedata.activity.ProductsActivity
import com.zalreza.livedata.helper.LocaleHelper
import com.zalreza.livedata.helper.StorageHelper
import com.zalreza.livedata.settings.SettingsActivity
import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.android.synthetic.main.activity_pos.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    @Before
    fun server() {
        // Reading the url initialises TestServer before any activity is built.
        TestServer.url
    }

    /** Draws the screen once, as a frame does: the drawer's slide advances only then. */
    private fun frame(activity: Activity) =
            activity.window.decorView.draw(Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)))

    /**
     * setup takes the activity through create, start and resume before it is returned.
     */
    private fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Opens the drawer and taps one of its items; returns the activity it started, if any. */
    private fun drawerItem(activity: MainActivity, id: Int): Intent? {
        // Opening without animation puts the drawer in its open state at once, and
        // performIdentifierAction then runs the item's listener as a tap would.
        activity.findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(GravityCompat.START, false)
        activity.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(id, 0)
        // Returns null when the item started no activity.
        return shadowOf(activity).nextStartedActivity
    }

    /** Taps the row with this label in the list dialog on screen. */
    private fun pick(label: String) {
        val list = latestDialog()!!.listView
        // first throws NoSuchElementException, failing the test, if no row has the label.
        list.performItemClick(null, (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == label }, 0)
        // Idling runs what the click posted, such as showing the next dialog or updating the
        // title.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun mainShowsTitlesHeaderAndPicksCompanyThenSubscription() {
        signIn()
        val activity = main()
        val bar = activity.supportActionBar!!
        // The title is the stored company and the subtitle is the stored subscription.
        assertEquals("Pharmacie Centrale", bar.title)
        assertEquals("Pharmacie Centrale - Officines", bar.subtitle)
        val header = activity.findViewById<NavigationView>(R.id.navigationView).getHeaderView(0)
        assertEquals("demo@livedata.test", header.findViewById<TextView>(R.id.headerUsername).text.toString())

        val fab = activity.findViewById<FloatingActionButton>(R.id.fabEnterprise)
        // The button shows because this user has more than one company.
        assertTrue(visible(fab))
        fab.performClick()
        // Atlas Distribution has one subscription and switches at once, while Pharmacie Centrale
        // has two, so a second pick follows.
        pick("Atlas Distribution")
        assertEquals("Atlas Distribution", bar.title)
        fab.performClick()
        pick("Pharmacie Centrale")
        pick("Pharmacie Centrale - Annexe")
        assertEquals("Pharmacie Centrale", bar.title)
        assertEquals("Pharmacie Centrale - Annexe", bar.subtitle)
        // The choice is saved to the stored user, not just shown.
        assertEquals("sub-central-annex", StorageHelper.getUser().subscriptionGuid)

        // One company: nothing to choose.
        signIn("noperm@livedata.test", "noperm1234", "sub-lilas")
        // main() builds a fresh activity that reads the second user.
        assertFalse(visible(main().findViewById(R.id.fabEnterprise)))
    }

    @Test
    fun backClosesDrawerFirstThenAsksToQuit() {
        signIn()
        val activity = main()
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawerLayout)
        drawer.openDrawer(GravityCompat.START, false)
        activity.onBackPressed()
        // The close slide advances only when a frame is drawn, so each wait step draws one. The
        // first back only closes the drawer, with no dialog and no finishing.
        waitUntil { frame(activity); !drawer.isDrawerOpen(GravityCompat.START) }
        assertNull(ShadowDialog.getLatestDialog())
        assertFalse(activity.isFinishing)

        activity.onBackPressed()
        // With the drawer closed, back asks whether to quit: the negative button reads no, and the
        // positive one finishes.
        val dialog = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        assertEquals(activity.getString(R.string.no), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun homeSearchesProductsClientsAndProviders() {
        signIn()
        val activity = main()
        // The home fragment is found by its tag, and its view must already exist.
        val home = activity.supportFragmentManager.findFragmentByTag("HomeFragment")!!.requireView()
        val search = home.findViewById<SearchView>(R.id.searchView)
        // Each choice hides the type buttons, titles the search with the chosen type, submits the
        // query, then presses the back button to return to the type buttons.
        fun choose(button: Int, label: Int, query: String): Intent {
            assertTrue(visible(home.findViewById(R.id.selectLayout)))
            home.findViewById<Button>(button).performClick()
            assertFalse(visible(home.findViewById(R.id.selectLayout)))
            assertTrue(visible(home.findViewById(R.id.mainLayout)))
            assertEquals(activity.getString(R.string.search_type) + activity.getString(label),
                    home.findViewById<TextView>(R.id.titleType).text.toString())
            search.setQuery(query, true)
            home.findViewById<ImageButton>(R.id.backButton).performClick()
            // The submit started the activity, and the shadow keeps its intent until taken, so
            // reading it after the back click still finds it.
            return shadowOf(activity).nextStartedActivity
        }
        val products = choose(R.id.selectProductBtn, R.string.select_product, "doliprane")
        assertEquals(ProductsActivity::class.java.name, products.component!!.className)
        // The query reaches the target screen as extraSearchText.
        assertEquals("doliprane", products.getStringExtra("extraSearchText"))
        val clients = choose(R.id.selectClientBtn, R.string.select_client, "benali")
        assertEquals(ClientsActivity::class.java.name, clients.component!!.className)
        assertEquals("benali", clients.getStringExtra("extraSearchText"))
        // Clients and providers share ClientsActivity and differ only by extrasIsProvider. Each
        // default passed is the opposite of the expected value, so a missing extra fails.
        assertFalse(clients.getBooleanExtra("extrasIsProvider", true))
        val providers = choose(R.id.selectProviderBtn, R.string.select_provider, "pharm")
        assertEquals(ClientsActivity::class.java.name, providers.component!!.className)
        assertTrue(providers.getBooleanExtra("extrasIsProvider", false))
        // After the last back, the type buttons show again.
        assertTrue(visible(home.findViewById(R.id.selectLayout)))
    }

    /** The laid-out row showing this point of sale's code. */
    private fun row(activity: PosActivity, code: String): View {
        // 480 or EXACTLY builds an exact measure spec, as makeMeasureSpec would. Measuring and
        // laying out at 480 by 2000 makes the list bind and attach its rows so they can be
        // searched.
        val list = activity.recyclerView.apply { measure(480 or EXACTLY, 2000 or EXACTLY); layout(0, 0, 480, 2000) }
        // first fails if no laid-out row shows this code.
        return (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.code).text.toString() == code }
    }

    /** What a pull does: the spinner shows, and once it settles the layout calls its refresh listener. */
    private fun pullToRefresh(layout: SwipeRefreshLayout) {
        layout.isRefreshing = true
        // The listener is private in SwipeRefreshLayout, so reflection fetches it, and calling
        // onRefresh skips the drag gesture.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    @Test
    fun drawerOpensPointsOfSaleListedColouredAndRefreshed() {
        signIn()
        val intent = drawerItem(main(), R.id.nav_pos)!!
        assertEquals(PosActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(PosActivity::class.java, intent).setup().get()
        // Three points of sale arrive from the server and are also cached in StorageHelper.
        waitUntil { activity.adapter.itemCount == 3 }
        assertEquals(3, StorageHelper.getPos().size)
        assertFalse(visible(activity.empty))
        val red = ContextCompat.getColor(activity, R.color.colorRed)
        val primary = ContextCompat.getColor(activity, R.color.colorPrimary)
        // CTR-01 and CTR-02 show their update date in the primary colour, while CTR-03's is red,
        // and tapping it explains the date in a snackbar.
        assertEquals(primary, row(activity, "CTR-01").findViewById<TextView>(R.id.lastUpdate).currentTextColor)
        assertEquals(primary, row(activity, "CTR-02").findViewById<TextView>(R.id.lastUpdate).currentTextColor)
        val old = row(activity, "CTR-03").findViewById<TextView>(R.id.lastUpdate)
        assertEquals(red, old.currentTextColor)
        old.performClick()
        assertEquals(activity.getString(R.string.last_update_date), waitForSnack(activity))

        // Pull to refresh fetches the list again.
        StorageHelper.clearPos()
        // The cache was emptied just before, so a full cache afterwards can only come from the
        // refresh request.
        pullToRefresh(activity.swipeRefresh)
        // Waiting also for the spinner to stop checks that the layout is told the refresh ended.
        waitUntil { StorageHelper.getPos().size == 3 && !activity.swipeRefresh.isRefreshing }
        assertEquals(3, activity.adapter.itemCount)
    }

    @Test
    fun pointsOfSaleWithRejectedTokenShowEmptyAndError() {
        signIn()
        // A malformed token saved on the stored user makes the server refuse the request with 401.
        StorageHelper.getUser().apply { token = "Bearer not-a-token" }.save()
        val activity = Robolectric.buildActivity(PosActivity::class.java).setup().get()
        // The snackbar joins the status message and the loading error with a comma.
        assertEquals("(401) " + activity.getString(R.string.error_401) + ", " + activity.getString(R.string.error_loading_pos),
                waitForSnack(activity))
        // The empty view shows because nothing was loaded.
        assertTrue(visible(activity.empty))
    }

    @Test
    @Config(qualifiers = "fr")
    fun settingsLanguageAppliesToNextScreen() {
        signIn()
        val intent = drawerItem(main(), R.id.nav_settings)!!
        assertEquals(SettingsActivity::class.java.name, intent.component!!.className)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
        assertEquals("Paramètres", settings.supportActionBar!!.title)
        assertEquals(R.id.langFr, settings.findViewById<RadioGroup>(R.id.languageGroup).checkedRadioButtonId)
        settings.findViewById<View>(R.id.langEn).performClick()
        // Tapping English stores en as the app language.
        assertEquals("en", LocaleHelper.getLanguage(settings))
        // A screen created afterwards uses English, and the open one is not checked.
        val next = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        assertEquals("Settings", next.supportActionBar!!.title)
    }

    @Test
    fun logoutClearsUserAndReturnsToLogin() {
        signIn()
        // Setting the flag first lets the test see logout reset it.
        StorageHelper.updateFirebaseTokenState(true)
        assertTrue(StorageHelper.getFirebaseToken().isUpdated)
        val activity = main()
        // Logout clears the stored user, resets the token flag, finishes the main screen and
        // starts LoginActivity.
        val intent = drawerItem(activity, R.id.nav_logout)!!
        assertNull(StorageHelper.getUser())
        assertFalse(StorageHelper.getFirebaseToken().isUpdated)
        assertTrue(activity.isFinishing)
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        // With no stored user, the login screen shows its form.
        waitUntil { visible(login.loginL) }
    }
}
