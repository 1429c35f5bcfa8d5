/*
 * Binds client or provider search results to list rows and reports taps through
 * ClientAdapterListener. Assigning items diffs the new list against the old one, treating rows
 * with the same id as the same item, so two rows whose ids are both null also match; only changed
 * rows are redrawn.
 */
package com.zalreza.livedata.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalreza.livedata.R
import com.zalreza.livedata.helper.ArrayHelper
import com.zalreza.livedata.model.ClientModel
import com.zalreza.livedata.util.inflate

import java.math.BigDecimal

import kotlin.properties.Delegates

/**
 * Lists clients or providers; forwards row clicks and balance taps to viewActions.
 */
class ClientAdapter(val viewActions: ClientAdapterListener) : RecyclerView.Adapter<ClientAdapter.ViewHolder>(), AutoUpdatableAdapter {

    // Notifies the adapter of changes, matching items by id
    var items: List<ClientModel> by Delegates.observable(listOf()) { _, oldValue, newValue ->
        autoNotify(oldValue, newValue) { o, n -> o.id == n.id }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(parent.inflate(R.layout.view_item_client))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    /**
     * Row taps receive the whole client; balance taps receive only its balance, which may be null.
     */
    interface ClientAdapterListener {
        fun onClick(client: ClientModel)
        fun onClickBalance(balance: BigDecimal?)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @SuppressLint("SetTextI18n")
        fun bind(client: ClientModel) {
            // Numbers rows from 1, so layoutPosition 0 shows as 1.
            itemView.findViewById<TextView>(R.id.countText).text = "${layoutPosition + 1}"
            itemView.findViewById<TextView>(R.id.label).text = client.label
            itemView.findViewById<TextView>(R.id.code).text = "${itemView.context.getString(R.string.code_)} ${client.code}"
            itemView.findViewById<TextView>(R.id.balance).text = ArrayHelper.formatAmount(client.balance)

            // Both listeners are set on every bind, so a recycled row reports the client now bound
            // to it.
            itemView.findViewById<TextView>(R.id.balance).setOnClickListener { viewActions.onClickBalance(client.balance) }
            itemView.setOnClickListener { viewActions.onClick(client) }
        }
    }
}
