/*
 * Shows products in a RecyclerView, one row per item, and reports a tapped row's product to the
 * listener passed in by the host. Assigning a new list to items triggers change notification. Each
 * row is bound by handing the item at its position to the holder, which fills the text views and
 * sets the click handler.
 */
package com.zalreza.livedata.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalreza.livedata.R
import com.zalreza.livedata.model.ProductModel
import com.zalreza.livedata.util.inflate

import kotlin.properties.Delegates

class ProductAdapter(val viewActions: ProductAdapterListener) : RecyclerView.Adapter<ProductAdapter.ViewHolder>(), AutoUpdatableAdapter {

    // Notifies the adapter of changes, matching items by id
    var items: List<ProductModel> by Delegates.observable(listOf()) { _, oldValue, newValue ->
        autoNotify(oldValue, newValue) { o, n -> o.id == n.id }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(parent.inflate(R.layout.view_item_product))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    interface ProductAdapterListener {
        fun onClickConsult(product: ProductModel)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @SuppressLint("SetTextI18n")
        fun bind(product: ProductModel) {
            // The row number is one-based: layoutPosition 0 shows "1".
            itemView.findViewById<TextView>(R.id.countText).text = "${layoutPosition + 1}"
            itemView.findViewById<TextView>(R.id.label).text = product.label
            itemView.findViewById<TextView>(R.id.code).text = "${itemView.context.getString(R.string.code_)} ${product.code}"
            // A null reference is written back into the model as an empty string, so the change
            // persists on that item object beyond this row.
            if (product.reference == null) product.reference = ""
            itemView.findViewById<TextView>(R.id.reference).text = "${itemView.context.getString(R.string.reference_)} ${product.reference}"

            // The handler captures this product, so each rebind replaces it with the row's current
            // item.
            itemView.setOnClickListener { viewActions.onClickConsult(product) }
        }

    }

}
