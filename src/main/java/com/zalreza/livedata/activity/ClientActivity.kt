/*
 * Shows the point-of-sale list and total balance for one client or provider chosen by Intent
 * extras. onCreate sets the layout and a placeholder title, then readExtras picks the client or
 * provider request. Each request shows the spinner and runs a ConnectionHelper call in the
 * background with this activity as the callback. Both callbacks go to getResponse, which either
 * fills the header and list or shows the message in a red snackbar.
 */
package com.zalreza.livedata.activity

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.zalreza.livedata.R
import com.zalreza.livedata.adapter.PosClientAdapter
import com.zalreza.livedata.helper.ArrayHelper
import com.zalreza.livedata.helper.ConnectionHelper
import com.zalreza.livedata.helper.LocaleHelper
import com.zalreza.livedata.helper.StorageHelper
import com.zalreza.livedata.model.GetClientModel
import com.zalreza.livedata.model.PosClientModel
import com.zalreza.livedata.util.snackAlert

import kotlinx.android.synthetic.main.activity_client.*

import org.jetbrains.anko.doAsyncResult

class ClientActivity : AppCompatActivity(), ConnectionHelper.ClientInterface, PosClientAdapter.PosClientAdapterListener {

    /**
     * Record id taken from the "extrasClientId" extra and sent with either request.
     */
    var id: Int = 0
    /**
     * Set only when a callback delivers a non-null model; setAdapter reads it afterwards.
     */
    var response: GetClientModel? = null
    val adapter = PosClientAdapter(this)
    var customerCode: String = ""


    /**
     * Every menu item, including the home-up arrow, is handled as back navigation, and returning
     * true marks it consumed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)
        onBackPressed()
        return true
    }

    /**
     * Wraps the base context in the stored language before any resources are loaded, so getString
     * in onCreate already uses that locale.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base, LocaleHelper.getLanguage(base)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
        appBarTitle(getString(R.string.select_client), getString(R.string.article_code))
        readExtras()
    }

    fun init() {
        setContentView(R.layout.activity_client)
    }

    fun readExtras() {
        // The extras and the customer code must be present; the !! operators throw if either is
        // missing.
        id = intent.extras!!.getInt("extrasClientId")
        customerCode = intent.extras!!.getString("extrasCustomerCode")!!

        // The "extrasIsProvider" flag only chooses the endpoint, since both callbacks share
        // getResponse.
        if (intent!!.extras!!.getBoolean("extrasIsProvider")) getProvider() else getClient()
    }

    fun appBarTitle(title: String, subTitle: String) {
        supportActionBar!!.title = title
        supportActionBar!!.subtitle = subTitle
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    fun getClient() {
        isLoading(true)
        // The block runs off the main thread and its return value is ignored; the result arrives
        // through the interface callback.
        doAsyncResult {
            ConnectionHelper.getClient(applicationContext, this@ClientActivity, StorageHelper.getUser(), id)
        }
    }

    override fun getClientResponse(model: GetClientModel?, message: String) {
        getResponse(model, message)
    }

    fun getProvider() {
        isLoading(true)
        doAsyncResult {
            ConnectionHelper.getProvider(applicationContext, this@ClientActivity, StorageHelper.getUser(), id)
        }
    }

    override fun getProviderResponse(model: GetClientModel?, message: String) {
        getResponse(model, message)
    }

    private fun getResponse(model: GetClientModel?, message: String) {
        isLoading(false)

        if (model != null) {
            response = model
            // The label and code replace the placeholder title and subtitle, and both must be
            // non-null.
            appBarTitle(response!!.label!!, response!!.code!!)
            this.total.text = ArrayHelper.formatAmount(response!!.totalBalance)
            setAdapter()
        } else coordinator.snackAlert(this, message, R.color.colorRed)
    }

    fun setAdapter() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = adapter
        recyclerView.setHasFixedSize(true)
        // The adapter's items are replaced with the model's poses, which must be non-null.
        adapter.items = response!!.poses!!
    }

    /**
     * INVISIBLE rather than GONE keeps the layout size while the spinner and the list swap places.
     */
    fun isLoading(state: Boolean) {
        if (state) {
            progress.visibility = View.VISIBLE
            recyclerView.visibility = View.INVISIBLE
        } else {
            progress.visibility = View.INVISIBLE
            recyclerView.visibility = View.VISIBLE
        }
    }

    override fun onClick(model: PosClientModel) {
    }
}
