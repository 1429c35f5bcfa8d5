/*
 * Shows the list of equivalents for one product and lets the user open any of them. onCreate sets
 * up the layout and list, hooks swipe-to-refresh, then reads the product extras and starts the
 * fetch. The fetch goes to ConnectionHelper with this activity as its callback. The reply in
 * equivalentsResponse then fills the adapter from StorageHelper or shows an error. Item clicks
 * come back through onClickItem.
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
import com.zalreza.livedata.R
import com.zalreza.livedata.adapter.EquivalentAdapter
import com.zalreza.livedata.data.Equivalent
import com.zalreza.livedata.helper.ConnectionHelper
import com.zalreza.livedata.helper.LocaleHelper
import com.zalreza.livedata.helper.StorageHelper
import com.zalreza.livedata.util.snackAlert
import kotlinx.android.synthetic.main.activity_equivalents.*
import org.jetbrains.anko.doAsyncResult

class EquivalentsActivity : AppCompatActivity(), ConnectionHelper.EquivalentsInterface, EquivalentAdapter.Listener {
    var productID: Int = 0
    /**
     * Built when the activity is constructed, with this activity as its click listener, so taps
     * arrive in onClickItem.
     */
    val adapter: EquivalentAdapter = EquivalentAdapter(this)

    //region Override Methods
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        return true
    }

    /**
     * Any menu item, including the up arrow enabled in appBarTitle, is handled as back navigation
     * regardless of what super returns.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)
        onBackPressed()
        return true
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base, LocaleHelper.getLanguage(base)))
    }

    /**
     * readExtras starts a request whose reply touches views, so init must set the layout before
     * it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
        listeners()
        readExtras()
    }

    //endregion

    fun init() {
        setContentView(R.layout.activity_equivalents)
        appBarTitle()
        setAdapter()
    }

    fun readExtras() {
        // Both extras are required: if either is missing, the !! throws and the activity fails at
        // creation.
        productID = intent.extras!!.getInt("extraProductId")
        productCode = intent.extras!!.getString("extraProductCode")!!
        getEquivalents()
    }

    fun listeners() {
        swipeRefresh.setOnRefreshListener { refresh() }
    }

    //region Helper methods
    fun appBarTitle() {
        supportActionBar!!.title = getString(R.string.equivalents)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    fun setAdapter() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = adapter
        recyclerView.setHasFixedSize(true)
    }

    fun load() {
        val items: List<Equivalent>? = StorageHelper.getEquivalents()
        // An empty list is handled like null and shows emptyResult; the adapter keeps whatever
        // items it already had.
        if (items != null && items.size > 0) {
            adapter.items = items
            emptyResult.visibility = View.GONE
        } else {
            emptyResult.visibility = View.VISIBLE
        }

    }

    fun isLoading(state: Boolean) {
        // The swipe spinner is cleared even when loading starts, so only the progress view shows
        // activity.
        swipeRefresh.isRefreshing = false
        if (state)
            progress.visibility = View.VISIBLE
        else
            progress.visibility = View.INVISIBLE
    }

    var productCode = ""

    fun getEquivalents() {
        isLoading(true)
        // The request runs off the main thread, and its return value is not used; the outcome
        // arrives through equivalentsResponse.
        doAsyncResult {
            ConnectionHelper.getEquivalents(
                    this@EquivalentsActivity,
                    productCode,
                    this@EquivalentsActivity,
                    StorageHelper.getUser())
        }
    }

    //endregion

    //region Interfaces methods
    override fun equivalentsResponse(success: Boolean, message: String) {
        isLoading(false)
        if (success) {
            // The list is read from StorageHelper, not from this callback's arguments.
            load()
        } else {
            emptyResult.visibility = View.VISIBLE
            snackAlert(
                    coordinator,
                    this,
                    getString(R.string.error_loading_equivalents),
                    R.color.colorRed)
        }
    }

    override fun onClickItem(equivalent: Equivalent) {
        toProductActivity(equivalent.oid)
    }

    //endregion

    //region Navigation

    fun toProductActivity(id: Int) {
        // With productID 7, tapping oid 7 finishes this screen, while tapping oid 9 starts
        // ProductActivity with 9.
        if (id != productID) {
            startActivity(Intent(this, ProductActivity::class.java).putExtra("extraProductId", id))
        } else {
            finish()
        }
    }

    //endregion

    fun refresh() {
        // Re-runs the same fetch with the productCode read from the extras.
        getEquivalents()
    }

}
