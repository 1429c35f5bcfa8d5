/*
 * Lists the warehouses of one point of sale that hold a product, each with its batches, from the
 * ItemPosModel passed in the intent. The adapter is attached before its items are set, so the diff
 * they trigger reaches the list, and the title is built from the same model.
 */
package com.zalreza.livedata.activity

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalreza.livedata.R
import com.zalreza.livedata.adapter.PosWarehouseAdapter
import com.zalreza.livedata.helper.LocaleHelper
import com.zalreza.livedata.model.ItemPosModel
import com.zalreza.livedata.model.PosWarehouseModel
import kotlinx.android.synthetic.main.activity_warehouses.*

/**
 * One point of sale's stock of a product per warehouse, each with its batches.
 */
class WarehousesActivity : AppCompatActivity(), PosWarehouseAdapter.PosWarehouseAdapterListener {

    val adapter = PosWarehouseAdapter(this)

    override fun attachBaseContext(base: Context) {
        // This screen's resources follow the language stored by SettingsActivity.
        super.attachBaseContext(LocaleHelper.onAttach(base, LocaleHelper.getLanguage(base)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_warehouses)
        setAdapter()
        readExtras()
    }

    private fun readExtras() {
        // The point of sale is required.
        val item = intent.extras!!.getSerializable("extraPosItem") as ItemPosModel
        // For code P01 and label Centre the title reads P01 | Centre; a null part prints as null.
        supportActionBar!!.title = item.code + " | " + item.label
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // No warehouses gives an empty list.
        adapter.items = item.warehouses ?: listOf()
    }

    private fun setAdapter() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = adapter
        recyclerView.setHasFixedSize(true)
    }

    // Any menu item, the up arrow included, closes the screen like Back.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)
        onBackPressed()
        return true
    }

    override fun onClick(model: PosWarehouseModel) {
        // Clicking a warehouse has no action
    }
}
