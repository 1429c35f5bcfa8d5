/*
 * Shows the price list of one product handed over by the caller. onCreate sets the layout and a
 * generic title, then readExtras reads the "extraPricesList" extra. Only when that extra is a
 * SalePriceModel does it store it, retitle the bar with its label and code, and attach and fill
 * the list. Otherwise the generic title stays and the list gets no adapter.
 */
package com.zalreza.livedata.activity

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalreza.livedata.R
import com.zalreza.livedata.adapter.PosPriceAdapter
import com.zalreza.livedata.helper.LocaleHelper
import com.zalreza.livedata.model.PriceModel
import com.zalreza.livedata.model.SalePriceModel
import kotlinx.android.synthetic.main.activity_prices.*

class PricesActivity : AppCompatActivity(), PosPriceAdapter.PosPriceAdapterListener {

    // Null until readExtras accepts a SalePriceModel; setAdapter dereferences it with !!.
    var salePrice: SalePriceModel? = null

    val adapter = PosPriceAdapter(this)


    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base, LocaleHelper.getLanguage(base)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        init()

        // This title remains only when the extra is not a SalePriceModel.
        appBarTitle(getString(R.string.select_product), getString(R.string.article_code))

        readExtras()
    }

    /**
     * Initialise the user interface
     */
    fun init() {
        setContentView(R.layout.activity_prices)
    }

    /**
     * Get the extras from the intent
     */
    fun readExtras() {
        // Throws if the activity was started without extras.
        val objectPrice = intent.extras!!.getSerializable("extraPricesList")
        // A null value or any other type matches no branch and changes nothing.
        when (objectPrice) {
            is SalePriceModel -> {
                salePrice = objectPrice
                // Throws if the label or the code is null.
                appBarTitle(salePrice!!.label!!, salePrice!!.code!!)
                setAdapter()
            }
        }
    }


    /**
     * Set the actionbar title and subtitle
     */
    fun appBarTitle(title: String, subTitle: String) {
        supportActionBar!!.title = title
        supportActionBar!!.subtitle = subTitle
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Set the adapter for the recyclerView
     */
    fun setAdapter() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = adapter
        recyclerView.setHasFixedSize(true)

        // Throws if the model has no prices list.
        adapter.items = salePrice!!.prices!!
    }

////////////////////////////////CLICK LISTENERS///////////////////////////////////////////////////////////////////////

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)
        // Any menu item, including the up arrow, acts as back.
        onBackPressed()
        return true
    }

    override fun onClick(model: PriceModel) {
        // Clicking a price has no action
    }

}
