/*
 * Shows one product fetched by the id passed in the "extraProductId" extra. onCreate sets the
 * layout and a placeholder title, then readExtras starts a background request whose result arrives
 * in getProductResponse through the ConnectionHelper.ProductInterface callback. That callback
 * stores the model in response, retitles the bar with the product label and code, writes the
 * summed quantity and reserved quantity, and fills the list adapter with the model's poses. The
 * totals and the equivalents button read the stored response, so they only work after a successful
 * callback. Row taps from ItemPosAdapter open other screens with the tapped item as an extra.
 */
package com.zalreza.livedata.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalreza.livedata.R
import com.zalreza.livedata.adapter.ItemPosAdapter
import com.zalreza.livedata.helper.ArrayHelper
import com.zalreza.livedata.helper.ConnectionHelper
import com.zalreza.livedata.helper.LocaleHelper
import com.zalreza.livedata.helper.StorageHelper
import com.zalreza.livedata.model.GetProductModel
import com.zalreza.livedata.model.ItemPosModel
import com.zalreza.livedata.util.snackAlert
import kotlinx.android.synthetic.main.activity_product.*
import org.jetbrains.anko.doAsyncResult
import java.math.BigDecimal

class ProductActivity :
    AppCompatActivity(),
    ConnectionHelper.ProductInterface,
    ItemPosAdapter.ItemPosAdapterListener {
    /**
     * Every menu item, including the home-up arrow enabled in appBarTitle, goes back and reports
     * the event as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)
        onBackPressed()
        return true
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base, LocaleHelper.getLanguage(base)))
    }

    var productID: Int = 0
    /**
     * Created once with this activity as its row listener; getProductResponse only swaps its
     * items.
     */
    val adapter = ItemPosAdapter(this)
    /**
     * Null until a successful getProductResponse; the totals and toEquivalents depend on it.
     */
    var response: GetProductModel? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
        // Placeholder title shown while the product loads; getProductResponse replaces it with the
        // real label and code.
        appBarTitle(
            getString(R.string.select_product),
            getString(R.string.article_code)
        )
        readExtras()
        listeners()
    }

    private fun init() {
        setContentView(R.layout.activity_product)
    }

    private fun readExtras() {
        // Throws if the activity was started without extras; a missing key gives 0, and the
        // request is still sent with that id.
        productID = intent.extras!!.getInt("extraProductId")
        getProduct()
    }

    private fun appBarTitle(title: String, subTitle: String) {
        supportActionBar!!.title = title
        supportActionBar!!.subtitle = subTitle
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    private fun listeners() {
        equivalentsBtn.setOnClickListener { toEquivalents() }
    }

    private fun getProduct() {
        isLoading(true)
        // The network call runs in the background; its result comes back through
        // getProductResponse, not through this block's value.
        doAsyncResult {
            ConnectionHelper.getProduct(
                applicationContext, this@ProductActivity, StorageHelper.getUser(), productID
            )
        }
    }

    override fun getProductResponse(model: GetProductModel?, message: String) {
        isLoading(false)
        if (model != null) {
            response = model
            // Label and code are both asserted non-null, so a product missing either throws here.
            appBarTitle(model.item.label!!, model.item.code!!)
            total.text = ArrayHelper.formatQuantity(getTotalQuantity())
            totalReserved.text = ArrayHelper.formatQuantity(getTotalQuantityReserved())
            // Without poses the adapter is never attached, and both totals above come out as zero.
            if (model.poses != null) {
                setAdapter()
                adapter.items = model.poses!!
            }
        } else snackAlert(coordinator, this, message, R.color.colorRed)
    }

    private fun setAdapter() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = adapter
        recyclerView.setHasFixedSize(true)
    }

    /**
     * Sends the whole pos at position, so response and its poses must be loaded and position must
     * lie inside them.
     */
    private fun toPricesActivity(position: Int) {
        val intent = Intent(this, PricesActivity::class.java)
        intent.putExtra("extraPricesList", response!!.poses!![position])
        startActivity(intent)
    }

    /**
     * INVISIBLE rather than GONE keeps both views' space in the layout while they swap.
     */
    private fun isLoading(state: Boolean) {
        if (state) {
            progress.visibility = View.VISIBLE
            recyclerView.visibility = View.INVISIBLE
        } else {
            progress.visibility = View.INVISIBLE
            recyclerView.visibility = View.VISIBLE
        }
    }

    /**
     * Sums non-null quantities and skips nulls, e.g. 2.5, null, 4 gives 6.5; an empty or missing
     * list gives zero.
     */
    private fun getTotalQuantity(): BigDecimal {
        var result: BigDecimal = BigDecimal.ZERO
        for (pos in response!!.poses.orEmpty()) if (pos.quantity != null) result += pos.quantity!!
        return result
    }

    /**
     * Same summation as getTotalQuantity, applied to reservedQuantity; both assert response, so
     * they run only after getProductResponse has stored it.
     */
    private fun getTotalQuantityReserved(): BigDecimal {
        var result: BigDecimal = BigDecimal.ZERO
        for (pos in response!!.poses.orEmpty()) if (pos.reservedQuantity != null) result += pos.reservedQuantity!!
        return result
    }

    private fun toEquivalents() {
        // Reads the code from the loaded response, so nothing opens before getProductResponse has
        // stored one.
        val loaded = response ?: return
        val intent = Intent(this, EquivalentsActivity::class.java)
        intent.putExtra("extraProductId", productID)
        intent.putExtra("extraProductCode", loaded.item.code)
        startActivity(intent)
    }

    override fun onClickPos(item: ItemPosModel) {
        val intent = Intent(this, TariffsActivity::class.java)
        // Title joins code and label, e.g. code A1 and label Bolt give "A1 | Bolt".
        intent.putExtra("extraPosTitle", item.code + " | " + item.label)
        intent.putExtra("extraPosItem", item)
        startActivity(intent)
    }

    override fun onClickQuantity(item: ItemPosModel) {
        toWarehousesActivity(item)
    }

    private fun toWarehousesActivity(item: ItemPosModel) {
        val intent = Intent(this, WarehousesActivity::class.java)
        intent.putExtra("extraPosItem", item)
        startActivity(intent)
    }

    override fun onClickDate() {}
}
