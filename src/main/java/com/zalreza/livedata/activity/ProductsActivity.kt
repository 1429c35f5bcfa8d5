/*
 * Lists products matching the "extraSearchText" extra, loading them a page at a time. readExtras
 * fires the first request at offset 0, and a scroll listener asks for the next offset whenever the
 * list reaches the bottom while more results remain. Each reply arrives in findProductsResponse
 * through ConnectionHelper.ProductsInterface, which appends the page to products, records the
 * server's totalCount in resultCount, and refreshes the title and adapter. currentCount,
 * resultCount and currentQuery are the shared paging state, and a failed reply rolls currentCount
 * back so the same page is requested again. Tapping a row opens ProductActivity for that product's
 * id.
 */
package com.zalreza.livedata.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalreza.livedata.R
import com.zalreza.livedata.adapter.ProductAdapter
import com.zalreza.livedata.app.AppConfig
import com.zalreza.livedata.helper.ConnectionHelper
import com.zalreza.livedata.helper.LocaleHelper
import com.zalreza.livedata.helper.StorageHelper
import com.zalreza.livedata.model.ProductModel
import com.zalreza.livedata.model.ProductsModel
import com.zalreza.livedata.model.SearchModel
import com.zalreza.livedata.util.snackAlert
import kotlinx.android.synthetic.main.activity_products.*
import org.jetbrains.anko.doAsyncResult

class ProductsActivity :
    AppCompatActivity(),
    ProductAdapter.ProductAdapterListener,
    ConnectionHelper.ProductsInterface {
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        return true
    }

    /**
     * Any menu item, including the home-up arrow, just goes back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)
        onBackPressed()
        return true
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base, LocaleHelper.getLanguage(base)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
        listeners()
    }

    /**
     * Offset of the last page requested; it rises on scroll and drops back on a failed reply.
     */
    var currentCount: Int = 0
    /**
     * Total matches reported by the server; it stays zero until the first successful page, so
     * paging cannot start before then.
     */
    var resultCount: Int = 0
    val adapter = ProductAdapter(this)
    /**
     * Accumulates every page received; the adapter is given this same list.
     */
    var products: ArrayList<ProductModel> = ArrayList()
    var HIDE_ZERO_QUANTITY: Boolean = true

    private fun init() {
        setContentView(R.layout.activity_products)
        // The first request starts before setAdapter runs; its reply is handled asynchronously in
        // findProductsResponse.
        readExtras()
        setAdapter()
    }

    var currentQuery = ""
    private fun readExtras() {
        // Throws if the extras or the search text are missing.
        val text = intent.extras!!.getString("extraSearchText")!!
        currentQuery = text
        findProducts(text, currentCount)
    }

    private fun listeners() {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Load the next page once the list can no longer scroll down
                if (!recyclerView.canScrollVertically(RecyclerView.VERTICAL) && currentCount + AppConfig.PAGE_COUNT < resultCount) {
                    // Advances by one page of 20. Paging stops once the next offset is no longer
                    // below resultCount.
                    currentCount += AppConfig.PAGE_COUNT
                    // For example, with a page size of 10 and resultCount 25, offsets 0, 10 and 20
                    // are fetched; at 20 the check 30 < 25 fails and paging stops.
                    findProducts(currentQuery, currentCount)
                }
            }
        })
    }

    private fun appBarTitle(count: Int) {
        // Shows loaded over total, e.g. 40 loaded of 45 gives "40/45 " followed by the localized
        // label.
        supportActionBar!!.title = "" + count + "/" + resultCount + " " + getString(R.string.produits)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    private fun setAdapter() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = adapter
        recyclerView.setHasFixedSize(true)
    }

    private fun findProducts(text: String, skip: Int) {
        progress.visibility = View.VISIBLE
        // Runs the request in the background; the reply comes through findProductsResponse.
        doAsyncResult {
            ConnectionHelper.findProducts(
                this@ProductsActivity, this@ProductsActivity, StorageHelper.getUser(), SearchModel(text, skip)
            )
        }
    }

    override fun findProductsResponse(productsModel: ProductsModel?, message: String?) {
        progress.visibility = View.GONE
        if (productsModel != null) {
            // totalCount and items are asserted non-null. A count of zero shows the not-allowed
            // alert only when hasPermission is false; otherwise nothing is added, and upadateView
            // shows the empty view if no earlier page loaded.
            if (productsModel.totalCount!! > 0) {
                updateProductsList(productsModel.totalCount!!, productsModel.items!!.data!!)
            } else if (!productsModel.items!!.hasPermission!!) {
                snackAlert(coordinator, this, getString(R.string.user_not_allawed), R.color.colorRed)
            }
        } else {
            // The failed page is asked for again at the next scroll.
            currentCount = maxOf(0, currentCount - AppConfig.PAGE_COUNT)
            snackAlert(coordinator, this, message.toString(), R.color.colorRed)
        }
        // Runs after success and failure alike, so the empty view always reflects the accumulated
        // list.
        upadateView()
    }

    private fun updateProductsList(totalCount: Int, list: List<ProductModel>) {
        // Appends rather than replaces, since each reply carries only one page.
        for (item in list) products.add(item)
        progress.visibility = View.GONE
        resultCount = totalCount
        appBarTitle(products.size)
        // The adapter holds the same list, so notifyDataSetChanged redraws every row after each
        // page.
        adapter.items = products
        adapter.notifyDataSetChanged()
    }

    override fun onClickConsult(product: ProductModel) {
        // Asserts that the product id is non-null.
        toProductActivity(product.id!!)
    }

    private fun toProductActivity(productId: Int) {
        val intent = Intent(this, ProductActivity::class.java)
        intent.putExtra("extraProductId", productId)
        startActivity(intent)
    }

    private fun upadateView() {
        if (products.isEmpty()) empty.visibility = View.VISIBLE
        else empty.visibility = View.GONE
    }
}
