/*
 * Shows a paged list of clients or providers, chosen by the launching intent, and opens a detail
 * screen for the tapped row. onCreate reads the extras and requests the first page. Each page is
 * fetched on a background task through ConnectionHelper, which reports back through
 * findClientsResponse or findProvidersResponse. Pages are added to the accumulated clients list,
 * which the scroll listener extends. The zero-balance filter only narrows what the adapter shows
 * and never refetches.
 */
package com.zalreza.livedata.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalreza.livedata.R
import com.zalreza.livedata.adapter.ClientAdapter
import com.zalreza.livedata.app.AppConfig
import com.zalreza.livedata.helper.ArrayHelper
import com.zalreza.livedata.helper.ConnectionHelper
import com.zalreza.livedata.helper.LocaleHelper
import com.zalreza.livedata.helper.StorageHelper
import com.zalreza.livedata.model.ClientModel
import com.zalreza.livedata.model.ClientsModel
import com.zalreza.livedata.model.SearchModel
import com.zalreza.livedata.util.snackAlert

import java.math.BigDecimal

import kotlinx.android.synthetic.main.activity_clients.*
import org.jetbrains.anko.doAsyncResult

class ClientsActivity : AppCompatActivity(), ClientAdapter.ClientAdapterListener, ConnectionHelper.ClientsInterface {

    private val adapter = ClientAdapter(this)

    private var clients = ArrayList<ClientModel>()
    private var currentCount: Int = 0
    private var resultCount: Int = 0

    private var isProvider:Boolean = false
    private var hideZeroBalance: Boolean = true
    private var currentQuery: String = ""

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_filter, menu)
        return true
    }

    /**
     * The icon is picked from hideZeroBalance before filter() flips it. Any other item, including
     * the action bar's up arrow, acts as back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)
        when(item.itemId){
            R.id.action_filter -> {
                if(hideZeroBalance)
                    item.icon = ContextCompat.getDrawable(this, R.drawable.ic_action_filter)
                else
                    item.icon = ContextCompat.getDrawable(this, R.drawable.ic_action_filter_xis)
                filter()
            }
            else -> {
                this.onBackPressed()
            }
        }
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
     * The layout must be set first, because readExtras calls find, which uses the progress view.
     */
    private fun init() {
        setContentView(R.layout.activity_clients)
        readExtras()
        setAdapter()
    }

    /**
     * Both extras are required: a missing bundle or a missing search string throws at startup.
     */
    private fun readExtras() {
        isProvider = this.intent.extras!!.getBoolean("extrasIsProvider")
        currentQuery = this.intent.extras!!.getString("extraSearchText")!!
        find()
    }

    private fun listeners() {
        // Loads the next page once the list is scrolled to the bottom
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Reaching the bottom advances the skip offset by one page of 20, but only while
                // the next offset is below the total. With resultCount 45 the requests use
                // skip 0, 20 and 40, then stop.
                if (!recyclerView.canScrollVertically(1) && currentCount + AppConfig.PAGE_COUNT < resultCount) {
                    currentCount += AppConfig.PAGE_COUNT
                    find()
                }
            }
        })
    }

    /**
     * count is the number of rows loaded so far, not the number left after the zero-balance
     * filter. With 40 loaded and 45 in total, the title reads "40/45" followed by the label.
     */
    private fun appBarTitle(count:Int) {
        if(isProvider) {
            supportActionBar!!.title = "$count/$resultCount " + getString(R.string.providers)
        } else {
            supportActionBar!!.title = "$count/$resultCount " + getString(R.string.clients)
        }
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    private fun setAdapter() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = adapter
        recyclerView.setHasFixedSize(true)
    }

    /**
     * Requests the page at offset currentCount for the current query. Providers and clients share
     * this screen, so isProvider picks the endpoint.
     */
    private fun find() {
        if(isProvider)
            findProviders(currentQuery, currentCount)
        else
            findClients(currentQuery, currentCount)
    }

    /**
     * The client id must not be null; the customer code may be.
     */
    override fun onClick(client: ClientModel) {
        toClientActivity(client.id!!, client.code)
    }

    private fun toClientActivity(clientId: Int, customerCode: String?){
        val intent = Intent(this, ClientActivity::class.java)
        intent.putExtra("extrasIsProvider", isProvider)
        intent.putExtra("extrasClientId", clientId)
        intent.putExtra("extrasCustomerCode", customerCode)
        startActivity(intent)
    }

    /**
     * A tap with no balance is ignored.
     */
    override fun onClickBalance(balance: BigDecimal?) {
        if(balance != null) {
            snackAlert(
                coordinator,
                this,
                getString(R.string.total_balance_str) + ArrayHelper.formatAmount(balance),
                R.color.colorHelper
            )
        }
    }

    /**
     * Flips the filter and rebuilds the adapter from the rows already loaded.
     */
    private fun filter() {
        hideZeroBalance = !hideZeroBalance
        if(hideZeroBalance)
            snackAlert(coordinator, this, getString(R.string.with_balance), R.color.colorGreen)
        else
            snackAlert(coordinator, this, getString(R.string.all_results), R.color.colorPrimary)
        updateAdapter()
    }

    /**
     * The request runs inside doAsyncResult and its result is not used here. The response comes
     * back through findClientsResponse, because this activity is passed as the callback.
     */
    private fun findClients(text: String, skip: Int) {
        progress.visibility = View.VISIBLE
        doAsyncResult {
            ConnectionHelper.findClients(this@ClientsActivity, this@ClientsActivity, StorageHelper.getUser(), SearchModel(text, skip))
        }
    }

    override fun findClientsResponse(model: ClientsModel?, message: String?) {
        findResponse(model, message)
    }

    private fun findProviders(text: String, skip: Int) {
        progress.visibility = View.VISIBLE
        doAsyncResult {
            ConnectionHelper.findProviders(this@ClientsActivity, this@ClientsActivity, StorageHelper.getUser(), SearchModel(text, skip))
        }
    }

    override fun findProvidersResponse(model: ClientsModel?, message: String?) {
        findResponse(model, message)
    }

    /**
     * Shared handler for both endpoints. A positive totalCount appends the page. A zero count
     * shows a warning only when the items report no permission; this path needs model.items and
     * hasPermission to be non-null.
     */
    private fun findResponse(model: ClientsModel?, message: String?) {
        progress.visibility = View.GONE
        if(model != null) {
            if(model.totalCount!! > 0) {
                updateClientsList(model.totalCount!!, model.items!!.data!!)
            } else {
                if(!model.items!!.hasPermission!!)
                    snackAlert(coordinator, this, getString(R.string.user_not_allawed), R.color.colorRed)
            }
        } else {
            // The failed page is asked for again at the next scroll. A null message is shown as the
            // text "null".
            currentCount = maxOf(0, currentCount - AppConfig.PAGE_COUNT)
            snackAlert(coordinator, this, message.toString(), R.color.colorRed)
        }
        updateView()
    }

    /**
     * Rows are appended, never replaced, so a page delivered twice shows up twice. resultCount is
     * taken again from each response, and this is what bounds the scroll paging.
     */
    private fun updateClientsList(totalCount: Int, list: List<ClientModel>){
        for(client in list)
            clients.add(client)
        progress.visibility = View.GONE
        resultCount = totalCount
        appBarTitle(clients.size)
        updateAdapter()
    }

    private fun updateAdapter() {
        adapter.items = getClientsList()
        adapter.notifyDataSetChanged()
    }

    /**
     * compareTo is used instead of equals because BigDecimal equals also compares scale. With it,
     * 0.00 counts as zero and is hidden, while 0.01 stays. A row with a null balance throws while
     * the filter is on.
     */
    private fun getClientsList(): List<ClientModel> {
        return if (hideZeroBalance)
            clients.filter { it.balance!!.compareTo(BigDecimal.ZERO) != 0 }
        else
            clients
    }

    /**
     * The check is on all loaded rows, not the filtered list. If every loaded row has a zero
     * balance and the filter hides them all, the empty view stays hidden.
     */
    private fun updateView(){
        if(clients.isEmpty())
            empty.visibility = View.VISIBLE
        else
            empty.visibility = View.GONE
    }

}
