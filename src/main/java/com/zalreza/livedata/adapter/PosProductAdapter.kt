/*
 * Shows a list of products as rows with label, code, and formatted quantity and reserved quantity,
 * and forwards row taps to a listener. Assigning a new list to items makes autoNotify compare the
 * old and new lists, treating entries with equal code as the same item. Each bind fills the row's
 * views from one model and shows or hides the consult-quantity view depending on useWarehouse.
 * Every click handler passes only the row's position, so the listener must look the product up in
 * items itself.
 */
package com.zalreza.livedata.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalreza.livedata.R
import com.zalreza.livedata.helper.ArrayHelper
import com.zalreza.livedata.model.PosProductModel
import com.zalreza.livedata.util.inflate
import kotlin.properties.Delegates

/**
 * viewActions gets positions, not models, so it must read from this adapter's current items to
 * find the tapped product.
 */
class PosProductAdapter(val viewActions: PosProductAdapterListener) : RecyclerView.Adapter<PosProductAdapter.ViewHolder>(), AutoUpdatableAdapter {

    // Items are matched by code when the list changes
    var items: List<PosProductModel> by Delegates.observable(emptyList()) { _, old, new ->
        autoNotify(old, new) { o, n -> o.code == n.code }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):ViewHolder =ViewHolder(parent.inflate(R.layout.view_item_pos_product))
    override fun getItemCount(): Int = items.size
    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(items[position])

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(model: PosProductModel) {
            itemView.findViewById<TextView>(R.id.label).text =  model.label
            itemView.findViewById<TextView>(R.id.code).text =  model.code
            itemView.findViewById<TextView>(R.id.quantity).text =  ArrayHelper.formatQuantity(model.quantity)
            itemView.findViewById<TextView>(R.id.reservedQuantity).text =  ArrayHelper.formatQuantity(model.reservedQuantity)
            // useWarehouse must not be null, because the !! operator throws a NullPointerException
            // when it is.
            if(!(model.useWarehouse!!)){
                // INVISIBLE hides the view but keeps its space in the layout, unlike GONE.
                itemView.findViewById<TextView>(R.id.consultQntity).visibility = View.INVISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.consultQntity).visibility = View.VISIBLE
            }
            // layoutPosition is read when the tap happens, not at bind time, so a row moved by
            // autoNotify reports where it is now; each bind also replaces the previous handlers of
            // a recycled row.
            itemView.findViewById<TextView>(R.id.quantity).setOnClickListener {
                viewActions.onClickQuntity(layoutPosition)
            }
            itemView.findViewById<TextView>(R.id.reservedQuantity).setOnClickListener {
                viewActions.onClickReservedQuntity(layoutPosition)
            }
            itemView.findViewById<TextView>(R.id.consult).setOnClickListener {
                viewActions.onClick(layoutPosition)
            }
            itemView.findViewById<TextView>(R.id.consultQntity).setOnClickListener {

                viewActions.onClickQuntities(layoutPosition)
            }
        }
    }

    /**
     * Every callback receives the row's layout position.
     */
    interface PosProductAdapterListener {
        fun onClick(position: Int)
        fun onClickQuntity(position: Int)
        fun onClickQuntities(position: Int)
        fun onClickReservedQuntity(position: Int)
    }

}
