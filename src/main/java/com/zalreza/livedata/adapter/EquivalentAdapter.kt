/*
 * Shows a product's equivalent products in the product row layout and passes the tapped one to
 * Listener. Assigning items runs a diff that matches rows on oid, the equivalent product's server
 * id, rather than on the row's own id.
 */
package com.zalreza.livedata.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalreza.livedata.R
import com.zalreza.livedata.data.Equivalent
import com.zalreza.livedata.util.inflate

import kotlin.properties.Delegates

/**
 * Lists a product's equivalents in product rows and forwards row clicks to viewActions.
 */
class EquivalentAdapter(val viewActions: Listener) : RecyclerView.Adapter<EquivalentAdapter.ViewHolder>(), AutoUpdatableAdapter {

    // Notifies the adapter of changes, matching items by the product id
    var items: List<Equivalent> by Delegates.observable(listOf()) { _, oldValue, newValue ->
        autoNotify(oldValue, newValue) { o, n -> o.oid == n.oid }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(parent.inflate(R.layout.view_item_product))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    interface Listener {
        fun onClickItem(equivalent: Equivalent)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @SuppressLint("SetTextI18n")
        fun bind(equivalent: Equivalent) {
            // Position 0 is labelled 1.
            itemView.findViewById<TextView>(R.id.countText).text = "${layoutPosition + 1}"
            itemView.findViewById<TextView>(R.id.label).text = equivalent.name
            itemView.findViewById<TextView>(R.id.code).text = "${itemView.context.getString(R.string.code_)} ${equivalent.code}"
            // A null reference leaves the label followed by a blank, while a null code on the line
            // above prints as null.
            itemView.findViewById<TextView>(R.id.reference).text = "${itemView.context.getString(R.string.reference_)} ${equivalent.reference ?: ""}"

            // Set on every bind, so a recycled row reports the equivalent it now shows.
            itemView.setOnClickListener { viewActions.onClickItem(equivalent) }
        }
    }
}
