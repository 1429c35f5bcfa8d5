/*
 * Robolectric tests for the product screens: the search list, one product, its tariffs, warehouses
 * and equivalents, and a price list. Each test first signs in against the stub server with signIn.
 * It then follows the app from screen to screen. A click is captured with next as the Intent it
 * would start, and start runs that Intent as the next activity. RecyclerView only creates child
 * views when it is measured and laid out, so rows does both by hand before any row text is read.
 * Network answers arrive on the main looper, so each check waits through waitUntil.
 */
package com.zalreza.livedata

import android.app.Activity
import android.content.Intent
import android.view.ContextThemeWrapper
import android.view.View
import android.view.View.MeasureSpec
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalreza.livedata.activity.*
import com.zalreza.livedata.adapter.PosProductAdapter
import com.zalreza.livedata.adapter.PosWarehouseAdapter
import com.zalreza.livedata.helper.StorageHelper
import com.zalreza.livedata.model.GetProductModel
import com.zalreza.livedata.model.ItemModel
import com.zalreza.livedata.model.ItemPosModel
import com.zalreza.livedata.model.PosProductModel
import com.zalreza.livedata.model.PosWarehouseModel
import com.zalreza.livedata.model.PriceModel
import com.zalreza.livedata.model.SalePriceModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.Serializable
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class ProductScreensTest {

    /**
     * A getter, so every use asks Robolectric for the current test's application instead of
     * holding an earlier one.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The activity class comes from the Intent's component, so an Intent captured from a click can
     * be started as is. The `!!` fails if that Intent names no explicit component. setup() takes
     * the activity through create, start and resume.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> start(intent: Intent): T =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()

    /**
     * Each extra goes through the putExtra(String, Serializable) overload, because that is the
     * static type of v. An Int such as 1001 is therefore stored as a boxed Integer.
     */
    private fun <T : Activity> start(cls: Class<T>, vararg extras: Pair<String, Serializable>): T =
        start(Intent(app, cls).apply { for ((k, v) in extras) putExtra(k, v) })

    /**
     * Runs the click, then takes the Intent the shadow recorded. Robolectric removes it from its
     * queue when it is read, so a click that starts nothing gives null, which the not-loaded test
     * relies on.
     */
    private fun next(activity: Activity, click: () -> Unit): Intent = click().let { shadowOf(activity).nextStartedActivity }

    private fun Activity.list() = findViewById<RecyclerView>(R.id.recyclerView)

    /** Lays the list out at this height and returns the rows shown. */
    private fun rows(rv: RecyclerView, height: Int = 4000): List<View> {
        // The width is fixed at 1080 px and the height is the caller's. At 400 px only the first
        // rows that fit are created, which leaves the list able to scroll further down.
        rv.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, height)
        // Children come back in layout order. These are the rows that are on screen, not adapter
        // positions 0 to n, so index 0 is the first visible row.
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Title and subtitle are joined by " / ". A null subtitle would show as the text "null".
     */
    private fun AppCompatActivity.bar() = "${supportActionBar!!.title} / ${supportActionBar!!.subtitle}"

    /** A scroll of the list ends: RecyclerView tells its scroll listeners the new state. */
    @Suppress("UNCHECKED_CAST")
    private fun scrollEnded(rv: RecyclerView) {
        // The listener list is private, so reflection reads it. The loop runs over a copy
        // (toList), so a listener that removes itself during the call cannot break it. Only
        // onScrollStateChanged is called with SCROLL_STATE_IDLE; onScrolled is never called.
        val f = RecyclerView::class.java.getDeclaredField("mScrollListeners").apply { isAccessible = true }
        (f.get(rv) as List<RecyclerView.OnScrollListener>).toList().forEach { it.onScrollStateChanged(rv, RecyclerView.SCROLL_STATE_IDLE) }
    }

    /**
     * The screen counts as loaded once the total field has any text, which it only gets from the
     * product response.
     */
    private fun productScreen() = start(ProductActivity::class.java, "extraProductId" to 1001)
        .also { a -> waitUntil { a.text(R.id.total).isNotEmpty() } }

    private fun loaded(activity: Activity, expected: Int): RecyclerView {
        // The screen is ready only when both checks hold: the progress view is hidden and the
        // adapter holds exactly the expected count. A list that is still filling fails the count
        // check.
        waitUntil { !visible(activity.findViewById(R.id.progress)) && activity.list().adapter?.itemCount == expected }
        return activity.list()
    }

    @Test
    fun searchLoadsPagesOf20WhenTheListEndsAndOpensTheProduct() {
        // The returned User is kept so its token can be swapped and saved later in this test.
        val user = signIn()
        val activity = start(ProductsActivity::class.java, "extraSearchText" to "")
        val title = { activity.supportActionBar!!.title.toString() }
        val produits = activity.getString(R.string.produits)
        // The title reads "shown/total": 20 items loaded of the 48 that match.
        waitUntil { title() == "20/48 $produits" }
        val rv = activity.list()
        rows(rv, 400)
        scrollEnded(rv) // the list can still scroll down: no request
        assertFalse(visible(activity.findViewById(R.id.progress)))
        // Scrolls to the last loaded position and lays the list out again so the scroll takes
        // effect. It then reports the scroll as ended, which is the point where the next page is
        // asked for.
        val toEnd = {
            rv.scrollToPosition(rv.adapter!!.itemCount - 1)
            rows(rv, 400)
            scrollEnded(rv)
        }
        // A page that fails is asked for again at the next scroll, not skipped
        val token = user.token
        // The token is saved to storage, so the app's next request reads the expired value from
        // there and gets a 401 answer.
        user.apply { this.token = "Bearer expired"; save() }
        toEnd()
        assertEquals("(401) " + app.getString(R.string.error_401), waitForSnack(activity))
        // With the token restored, the two following scrolls load the pages that were still
        // missing. 20 becomes 40, then 48, and the last page holds only the 8 that remain.
        user.apply { this.token = token; save() }
        for (expected in listOf("40/48 $produits", "48/48 $produits")) {
            toEnd()
            waitUntil { title() == expected }
        }
        // Position 47 is the 48th and last product. With a 400 px window, the last row laid out is
        // that one.
        rv.scrollToPosition(47)
        val last = rows(rv, 400).last()
        // countText shows the 1-based position "48" beside the product code.
        assertEquals(listOf("48", activity.getString(R.string.code_) + " P048"), listOf(last.text(R.id.countText), last.text(R.id.code)))
        assertFalse(visible(activity.findViewById(R.id.empty)))
        val intent = next(activity) { last.performClick() }
        assertEquals(ProductActivity::class.java.name, intent.component!!.className)
        // A click on a row opens ProductActivity with that product's id as its only checked extra.
        assertEquals(1048, intent.getIntExtra("extraProductId", 0))
    }

    @Test
    fun searchShowsEmptyViewNotAllowedAndErrorSnack() {
        signIn()
        val none = start(ProductsActivity::class.java, "extraSearchText" to "zzz")
        waitUntil { visible(none.findViewById(R.id.empty)) }
        assertEquals(null, snackText(none))

        // This signs in another user on subscription "sub-lilas", whose search is refused.
        signIn("noperm@livedata.test", "noperm1234", "sub-lilas")
        val noPerm = start(ProductsActivity::class.java, "extraSearchText" to "doliprane")
        assertEquals(app.getString(R.string.user_not_allawed), waitForSnack(noPerm))

        signIn().apply { token = "Bearer expired"; save() }
        val failed = start(ProductsActivity::class.java, "extraSearchText" to "doliprane")
        assertEquals("(401) " + app.getString(R.string.error_401), waitForSnack(failed))
        assertTrue(visible(failed.findViewById(R.id.empty)))
    }

    @Test
    fun productShowsTotalsAndPointsOfSaleAndOpensTheirScreens() {
        signIn()
        val activity = productScreen()
        assertEquals("Doliprane 500 mg cp / P001", activity.bar())
        // Totals show two decimals with a comma as separator.
        assertEquals(listOf("42,00", "0,00"), listOf(activity.text(R.id.total), activity.text(R.id.totalReserved)))
        val rows = rows(activity.list())
        assertEquals(listOf("CTR-01 22,00", "CTR-02 5,00", "CTR-03 15,00"), rows.map { it.text(R.id.code) + " " + it.text(R.id.quantity) })
        val red = ContextCompat.getColor(activity, R.color.colorRed)
        assertEquals(listOf(false, false, true), rows.map { it.findViewById<TextView>(R.id.lastUpdate).currentTextColor == red })
        assertEquals("14/03/2020 09:00:00", rows[2].text(R.id.lastUpdate))

        // The price area of a row opens TariffsActivity. The title is "code | name" and the row's
        // ItemPosModel is passed as a Serializable extra.
        val tariffs = next(activity) { rows[1].findViewById<View>(R.id.priceLayout).performClick() }
        assertEquals(TariffsActivity::class.java.name, tariffs.component!!.className)
        assertEquals("CTR-02 | Centrale Gare", tariffs.getStringExtra("extraPosTitle"))
        assertEquals("CTR-02", (tariffs.getSerializableExtra("extraPosItem") as ItemPosModel).code)
        // The quantity area of a row opens WarehousesActivity for that point of sale.
        val warehouses = next(activity) { rows[2].findViewById<View>(R.id.quantityLayout).performClick() }
        assertEquals(WarehousesActivity::class.java.name, warehouses.component!!.className)
        assertEquals("CTR-03", (warehouses.getSerializableExtra("extraPosItem") as ItemPosModel).code)
        val equivalents = next(activity) { activity.findViewById<View>(R.id.equivalentsBtn).performClick() }
        assertEquals(EquivalentsActivity::class.java.name, equivalents.component!!.className)
        // The equivalents button passes both the product id and the product code.
        assertEquals(1001, equivalents.getIntExtra("extraProductId", 0))
        assertEquals("P001", equivalents.getStringExtra("extraProductCode"))
    }

    @Test
    fun productNotLoadedOrWithoutPointsOfSaleKeepsTheScreen() {
        signIn().apply { token = "Bearer expired"; save() }
        val activity = start(ProductActivity::class.java, "extraProductId" to 1001)
        // The product request fails with 401 here, so no product is held.
        waitForSnack(activity)
        activity.findViewById<View>(R.id.equivalentsBtn).performClick()
        // Without a loaded product, the equivalents button starts nothing.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        // The response handler is called directly with a product that has no points of sale. The
        // bar is built from label and code, and both totals fall back to 0,00.
        activity.getProductResponse(GetProductModel(item = ItemModel(code = "P009", label = "Sans stock")), "")
        assertEquals(listOf("Sans stock / P009", "0,00", "0,00"), listOf(activity.bar(), activity.text(R.id.total), activity.text(R.id.totalReserved)))
    }

    @Test
    fun aPointOfSaleRowOffersItsQuantitiesOnlyWithWarehouses() {
        val adapter = PosProductAdapter(object : PosProductAdapter.PosProductAdapterListener {
            override fun onClick(position: Int) {}
            override fun onClickQuntity(position: Int) {}
            override fun onClickQuntities(position: Int) {}
            override fun onClickReservedQuntity(position: Int) {}
        })
        adapter.items = listOf(PosProductModel("CTR-01", useWarehouse = false), PosProductModel("CTR-02", useWarehouse = true))
        // One holder is bound to position 0 and then to position 1, as happens when a row is
        // recycled. The second result therefore also shows that binding sets the visibility again
        // instead of keeping the first row's state.
        val holder = adapter.onCreateViewHolder(FrameLayout(ContextThemeWrapper(app, R.style.AppTheme)), 0)
        val shown = (0..1).map { adapter.onBindViewHolder(holder, it); visible(holder.itemView.findViewById(R.id.consultQntity)) }
        assertEquals(listOf(false, true), shown)
    }

    @Test
    fun tariffsShowOnePricePerTariffOfThePointOfSale() {
        signIn()
        val product = productScreen()
        val activity: TariffsActivity = start(next(product) { rows(product.list())[0].findViewById<View>(R.id.priceLayout).performClick() })
        assertEquals("CTR-01 | Centrale Centre-ville", activity.supportActionBar!!.title)
        // One row per tariff of CTR-01. Each amount is rounded to two decimals.
        assertEquals(listOf("Public 1,85", "Revendeur 1,67", "Convention 1,76"),
            rows(activity.list()).map { it.text(R.id.title) + " " + it.text(R.id.amount) })
    }

    @Test
    fun warehousesShowQuantityAndBatches() {
        signIn()
        val product = productScreen()
        val activity: WarehousesActivity = start(next(product) { rows(product.list())[0].findViewById<View>(R.id.quantityLayout).performClick() })
        val rows = rows(activity.list())
        assertEquals(listOf("Magasin 22,00"), rows.map { it.text(R.id.code) + " " + it.text(R.id.label) })
        // Each warehouse row holds its own RecyclerView of batches, which must be laid out on its
        // own. A height of 1000 px fits both batches.
        val batches = rows(rows[0].findViewById(R.id.recyclerView), 1000)
        assertEquals(listOf("DOL-2401 8,00 2026-09-30T00:00:00", "DOL-2407 14,00 2027-03-31T00:00:00"),
            batches.map { it.text(R.id.code) + " " + it.text(R.id.quantity) + " " + it.text(R.id.expiration) })
        // The row shown again for a warehouse without batches keeps none of them
        activity.adapter.items = listOf(PosWarehouseModel("RES", "Réserve", BigDecimal.ONE))
        activity.adapter.onBindViewHolder(activity.list().getChildViewHolder(rows[0]) as PosWarehouseAdapter.ViewHolder, 0)
        // A null adapter and an empty adapter both count as 0 here.
        assertEquals(0, rows[0].findViewById<RecyclerView>(R.id.recyclerView).adapter?.itemCount ?: 0)
    }

    @Test
    fun equivalentsAreStoredListedRefreshedAndOpenTheirProduct() {
        signIn()
        val product = productScreen()
        val activity: EquivalentsActivity = start(next(product) { product.findViewById<View>(R.id.equivalentsBtn).performClick() })
        val rv = loaded(activity, 4)
        // The equivalents are written to storage in the order the list shows them.
        assertEquals(listOf(1002, 1003, 1004, 1005), StorageHelper.getEquivalents().map { it.oid })
        val rows = rows(rv)
        assertEquals(listOf("Doliprane 1000 mg cp", activity.getString(R.string.code_) + " P002"), listOf(rows[0].text(R.id.label), rows[0].text(R.id.code)))
        assertFalse(visible(activity.findViewById(R.id.emptyResult)))

        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe)
            as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        assertTrue(visible(activity.findViewById(R.id.progress)))
        loaded(activity, 4)
        // After the refresh, storage still holds 4 equivalents, not 8, so a refresh replaces the
        // stored list instead of adding to it.
        assertEquals(4, StorageHelper.getEquivalents().size)

        val intent = next(activity) { rows[0].performClick() }
        assertEquals(ProductActivity::class.java.name, intent.component!!.className)
        assertEquals(1002, intent.getIntExtra("extraProductId", 0))
    }

    @Test
    fun equivalentsShowErrorAndCloseOnTheSameProduct() {
        signIn()
        // An equivalent that is the product itself: back to it rather than a second copy.
        val same = start(EquivalentsActivity::class.java, "extraProductId" to 1003, "extraProductCode" to "P001")
        val row = rows(loaded(same, 4))[1]
        row.performClick()
        assertTrue(same.isFinishing)

        signIn().apply { token = "Bearer expired"; save() }
        val failed = start(EquivalentsActivity::class.java, "extraProductId" to 1001, "extraProductCode" to "P001")
        // A failed load shows its own message rather than the 401 text, and the empty-result view
        // is shown.
        assertEquals(app.getString(R.string.error_loading_equivalents), waitForSnack(failed))
        assertTrue(visible(failed.findViewById(R.id.emptyResult)))
    }

    @Test
    fun pricesShowOneRowPerPrice() {
        val sale = SalePriceModel("P001", "Doliprane 500 mg cp",
            prices = listOf(PriceModel("Public", BigDecimal("1.85")), PriceModel("Revendeur", BigDecimal("1.665"))))
        // No sign-in is needed. The whole SalePriceModel arrives as a Serializable extra and
        // nothing is requested.
        val activity = start(PricesActivity::class.java, "extraPricesList" to sale)
        assertEquals("Doliprane 500 mg cp / P001", activity.bar())
        // 1.665 is shown as "1,67", which is half-up rounding to two decimals; half-even rounding
        // would give 1,66.
        assertEquals(listOf("Public 1,85", "Revendeur 1,67"), rows(activity.list()).map { it.text(R.id.tariff) + " " + it.text(R.id.price) })
    }
}
