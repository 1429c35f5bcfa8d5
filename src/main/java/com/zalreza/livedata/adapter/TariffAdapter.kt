/*
 * Lists prices in a RecyclerView, each row showing its tariff and a formatted amount, and passes a
 * tapped row's item to the host's listener. Assigning a new list to items triggers change
 * notification with rows matched by tariff, so two entries sharing a tariff count as the same row.
 */
package com.zalreza.livedata.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalreza.livedata.R
import com.zalreza.livedata.helper.ArrayHelper
import com.zalreza.livedata.model.PriceModel
import com.zalreza.livedata.util.inflate

import kotlin.properties.Delegates

class TariffAdapter(val viewActions: TariffAdapterListener) :
    RecyclerView.Adapter<TariffAdapter.ViewHolder>(), AutoUpdatableAdapter {

    // Notifies the adapter of changes, matching items by tariff
    var items: List<PriceModel> by Delegates.observable(listOf()) { _, oldValue, newValue ->
        autoNotify(oldValue, newValue) { o, n -> o.tariff == n.tariff }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(parent.inflate(R.layout.view_item_tariff))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    interface TariffAdapterListener {
        fun onClickTariff(price: PriceModel)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @SuppressLint("SetTextI18n")
        fun bind(item: PriceModel) {
            // The tariff is put through a string template, so any value type is rendered as text.
            itemView.findViewById<TextView>(R.id.title).text = "${item.tariff}"
            // The amount text comes from ArrayHelper.formatAmount, not straight from the price.
            itemView.findViewById<TextView>(R.id.amount).text = ArrayHelper.formatAmount(item.price)

            // The handler captures this item, so a rebind replaces it with the row's current item.
            itemView.setOnClickListener { viewActions.onClickTariff(item) }
        }
    }
}
