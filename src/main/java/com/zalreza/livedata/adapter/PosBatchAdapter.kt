/*
 * Shows batches in a RecyclerView. Assigning items passes the old and new lists to autoNotify.
 * Each row gets the batch code, its quantity formatted by ArrayHelper, and an expiration date line
 * that appears only when the batch has one.
 */
package com.zalreza.livedata.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalreza.livedata.R
import com.zalreza.livedata.helper.ArrayHelper
import com.zalreza.livedata.model.BatchModel
import com.zalreza.livedata.util.inflate
import kotlin.properties.Delegates

class PosBatchAdapter : androidx.recyclerview.widget.RecyclerView.Adapter<PosBatchAdapter.ViewHolder>(),
    AutoUpdatableAdapter {

    /**
     * Items are matched across updates by code alone, so autoNotify treats two batches that share
     * a code as the same row.
     */
    var items: List<BatchModel> by Delegates.observable(emptyList()) { _, oldList, newList ->
        autoNotify(oldList, newList) { o, n -> o.code == n.code }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(parent.inflate(R.layout.view_item_pos_batche))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(items[position])

    inner class ViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {

        fun bind(model: BatchModel) = with(itemView) {
            findViewById<TextView>(R.id.code).text = model.code
            findViewById<TextView>(R.id.quantity).text = ArrayHelper.formatQuantity(model.quantity)
            if (model.expirationDate != null){
                findViewById<TextView>(R.id.expiration).text = ArrayHelper.dateToString(model.expirationDate, "yyyy-MM-dd'T'HH:mm:ss")
                findViewById<TextView>(R.id.expiration).visibility = View.VISIBLE
            }else{
                // Rows are recycled, so the date must be hidden here too; otherwise a row that
                // once showed a date would stay visible for a batch without one.
                findViewById<TextView>(R.id.expiration).visibility = View.GONE
            }
        }
    }

}
