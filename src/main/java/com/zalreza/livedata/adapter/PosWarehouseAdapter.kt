/*
 * Shows a list of warehouses as rows with a label and a formatted quantity, and hands the tapped
 * warehouse model to a listener. Assigning a new list to items makes autoNotify compare the old
 * and new lists, treating entries with equal code as the same item. A warehouse with at least one
 * batch gets a nested list inside its row, filled by a new PosBatchAdapter on every bind. A
 * warehouse with null or empty batches has the nested list's adapter removed.
 */
package com.zalreza.livedata.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalreza.livedata.R
import com.zalreza.livedata.helper.ArrayHelper
import com.zalreza.livedata.model.PosWarehouseModel
import com.zalreza.livedata.util.inflate
import kotlin.properties.Delegates

class PosWarehouseAdapter(val viewActions: PosWarehouseAdapterListener) : RecyclerView.Adapter<PosWarehouseAdapter.ViewHolder>(), AutoUpdatableAdapter {

    // Items are matched by code when the list changes
    var items: List<PosWarehouseModel> by Delegates.observable(emptyList()) { _, old, new ->
        autoNotify(old, new) { o, n -> o.code == n.code }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):ViewHolder =ViewHolder(parent.inflate(R.layout.view_item_pos_warehouse))
    override fun getItemCount(): Int = items.size
    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(items[position])

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(model: PosWarehouseModel) {
            // The code view shows the label, and the label view shows the quantity.
            itemView.findViewById<TextView>(R.id.code).text =  model.label
            itemView.findViewById<TextView>(R.id.label).text =  ArrayHelper.formatQuantity(model.quantity)
            // The listener gets the model captured at bind time, not a position, and each bind
            // replaces the handler of a recycled row.
            itemView.setOnClickListener {
                viewActions.onClick(model)
            }

            // Show the warehouse batches in a nested list
            if(model.batches !=null && model.batches!!.isNotEmpty()){
                // A new adapter is made on every bind, so the nested list is rebuilt each time the
                // row is bound or rebound.
                var batchAdapter= PosBatchAdapter()
                itemView.findViewById<RecyclerView>(R.id.recyclerView).layoutManager =  LinearLayoutManager(itemView.context)
                // With nested scrolling off, the inner list does not pass scroll events up to an
                // enclosing scrolling parent, so it does not scroll on its own.
                itemView.findViewById<RecyclerView>(R.id.recyclerView).isNestedScrollingEnabled=false
                itemView.findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = DefaultItemAnimator()
                itemView.findViewById<RecyclerView>(R.id.recyclerView).adapter = batchAdapter
                // This tells the RecyclerView that changes to its adapter's content do not change
                // its own size.
                itemView.findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
                // The batches are set only after the adapter is attached to the nested list.
                batchAdapter.items = model.batches!!

            } else {
                // A recycled row must not keep the batches of the warehouse it showed before.
                itemView.findViewById<RecyclerView>(R.id.recyclerView).adapter = null
            }
        }
    }

    /**
     * The listener is given the whole warehouse model instead of a row position.
     */
    interface PosWarehouseAdapterListener {
        fun onClick(model: PosWarehouseModel)
    }

}
