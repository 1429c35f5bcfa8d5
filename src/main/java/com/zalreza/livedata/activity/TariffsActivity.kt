/*
 * Shows the prices one point of sale has for a product, one list row per tariff, from the
 * ItemPosModel and title passed in the intent. onCreate attaches the adapter to the RecyclerView
 * before readExtras sets its items, so the diff those items trigger reaches an attached list. The
 * screen's context carries the stored language, and the menu only ever goes back.
 */
package com.zalreza.livedata.activity

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalreza.livedata.R
import com.zalreza.livedata.adapter.TariffAdapter
import com.zalreza.livedata.helper.LocaleHelper
import com.zalreza.livedata.model.ItemPosModel
import com.zalreza.livedata.model.PriceModel
import kotlinx.android.synthetic.main.activity_tariffs.*

/**
 * One point of sale's prices for a product, one row per tariff.
 */
class TariffsActivity : AppCompatActivity(), TariffAdapter.TariffAdapterListener {

    // Listens on this activity for tariff clicks and holds an empty list until readExtras runs.
    val adapter = TariffAdapter(this)

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base, LocaleHelper.getLanguage(base)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tariffs)
        setAdapter()
        readExtras()
    }

    private fun readExtras() {
        // Both extras are required; ProductActivity gives the title as "code | label".
        supportActionBar!!.title = intent.extras!!.getString("extraPosTitle")
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val item = intent.extras!!.getSerializable("extraPosItem") as ItemPosModel
        // A point of sale without prices gives an empty list rather than a crash.
        adapter.items = item.prices ?: listOf()
    }

    private fun setAdapter() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = adapter
        recyclerView.setHasFixedSize(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)
        onBackPressed()
        return true
    }

    override fun onClickTariff(price: PriceModel) {
        // Clicking a tariff has no action
    }
}
