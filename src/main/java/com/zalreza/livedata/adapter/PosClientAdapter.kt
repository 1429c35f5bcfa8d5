/*
 * Lists clients in a RecyclerView with their label, code and a balance formatted by ArrayHelper.
 * Tapping a row hands that row's client to the listener given at construction. Replacing items
 * passes the old and new lists to autoNotify, which compares entries by code.
 */
package com.zalreza.livedata.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalreza.livedata.R
import com.zalreza.livedata.helper.ArrayHelper
import com.zalreza.livedata.model.PosClientModel
import com.zalreza.livedata.util.inflate
import kotlin.properties.Delegates

class PosClientAdapter(val viewActions: PosClientAdapterListener) :
    androidx.recyclerview.widget.RecyclerView.Adapter<PosClientAdapter.ViewHolder>(),
    AutoUpdatableAdapter {

    var items: List<PosClientModel> by Delegates.observable(emptyList()) { _, oldList, newList ->
        autoNotify(oldList, newList) { o, n -> o.code == n.code }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) =
        ViewHolder(parent.inflate(R.layout.view_item_pos_client))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) =
        holder.bind(items[position])

    /**
     * This is the callback supplied through the constructor; it receives the client bound to the
     * row that was tapped.
     */
    interface PosClientAdapterListener {
        fun onClick(model: PosClientModel)
    }

    inner class ViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {

        fun bind(model: PosClientModel) = with(itemView) {
            findViewById<TextView>(R.id.label).text = model.label
            findViewById<TextView>(R.id.code).text = model.code
            findViewById<TextView>(R.id.balance).text = ArrayHelper.formatAmount(model.balance)

            // The listener is set again on every bind, so a recycled row reports the client it now
            // shows rather than the one it held before.
            setOnClickListener { viewActions.onClick(model)}
        }
    }

}
