/*
 * Lists prices in a RecyclerView, each row showing a tariff and its amount formatted by
 * ArrayHelper. Tapping a row passes that row's price to the listener from the constructor. Setting
 * items runs autoNotify over the old and new lists, matching entries by tariff.
 */
package com.zalreza.livedata.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalreza.livedata.R
import com.zalreza.livedata.helper.ArrayHelper
import com.zalreza.livedata.model.PriceModel
import com.zalreza.livedata.util.inflate
import kotlin.properties.Delegates

class PosPriceAdapter(val viewActions: PosPriceAdapterListener) :
    androidx.recyclerview.widget.RecyclerView.Adapter<PosPriceAdapter.ViewHolder>(),
    AutoUpdatableAdapter {

    /**
     * Tariff is the identity key, so entries with equal tariffs are treated as one row when
     * updates are compared.
     */
    var items: List<PriceModel> by Delegates.observable(emptyList()) { _, oldList, newList ->
        autoNotify(oldList, newList) { o, n -> o.tariff == n.tariff }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) =
        ViewHolder(parent.inflate(R.layout.view_item_pos_price))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) =
        holder.bind(items[position])

    interface PosPriceAdapterListener {
        fun onClick(model: PriceModel)
    }

    inner class ViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {

        fun bind(model: PriceModel) = with(itemView) {
            findViewById<TextView>(R.id.tariff).text = model.tariff
            findViewById<TextView>(R.id.price).text = ArrayHelper.formatAmount(model.price)

            // Each bind replaces the listener, so a click always refers to the price this recycled
            // view currently shows.
            setOnClickListener { viewActions.onClick(model)}
        }
    }

}
