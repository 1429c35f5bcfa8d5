/*
 * Shows ItemPosModel rows in a RecyclerView and forwards taps on the price area, quantity area and
 * update date to the ItemPosAdapterListener given at construction. Assigning a new list to items
 * calls autoNotify with the old and new lists. Each holder inflates view_item_pos once. bind then
 * fills the text fields through ArrayHelper and colours the update date against a one-day cutoff.
 */
package com.zalreza.livedata.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.zalreza.livedata.R
import com.zalreza.livedata.helper.ArrayHelper
import com.zalreza.livedata.model.ItemPosModel
import com.zalreza.livedata.util.inflate

import java.util.Date

import kotlin.properties.Delegates

class ItemPosAdapter(val viewActions: ItemPosAdapterListener ) : RecyclerView.Adapter<ItemPosAdapter.ViewHolder>(),AutoUpdatableAdapter {

    /**
     * Only assigning a new list fires this observer; mutating the list in place does not. Rows
     * with equal id are the sameness test handed to autoNotify along with both lists.
     */
    var items: List<ItemPosModel> by Delegates.observable(emptyList()) { prop, old, new ->
        autoNotify(old, new) { o, n -> o.id == n.id }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = parent.inflate(R.layout.view_item_pos)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // position stays within 0 until items.size, the count reported by getItemCount.
        holder.bind(items[position])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(pos: ItemPosModel) {
            itemView.findViewById<TextView>(R.id.name).text = pos.label
            itemView.findViewById<TextView>(R.id.code).text = pos.code
            // Quantity and reserved quantity go through formatQuantity, while the price goes
            // through formatAmount.
            itemView.findViewById<TextView>(R.id.quantity).text = ArrayHelper.formatQuantity(pos.quantity)
            itemView.findViewById<TextView>(R.id.reserved).text = ArrayHelper.formatQuantity(pos.reservedQuantity)
            itemView.findViewById<TextView>(R.id.lastPurchasePrice).text = ArrayHelper.formatAmount(pos.lastPurchasePrice)

            itemView.findViewById<TextView>(R.id.lastUpdate).text = ArrayHelper.dateToString(pos.lastUpdateDate,"dd/MM/yyyy HH:mm:ss")

            // Dates older than one day are shown in red
            if (pos.lastUpdateDate != null) {
                // The cutoff is the current time from ArrayHelper.getCurrentDate minus 86,400,000
                // ms. For example, a date 25 hours old is before it and turns red, while one 23
                // hours old gets colorPrimary.
                if (pos.lastUpdateDate!!.before(Date(ArrayHelper.getCurrentDate().time - (24 * 60 * 60 * 1000)  ))) {
                    itemView.findViewById<TextView>(R.id.lastUpdate).setTextColor(ContextCompat.getColor(itemView.context, R.color.colorRed))
                }else{
                    itemView.findViewById<TextView>(R.id.lastUpdate).setTextColor(ContextCompat.getColor(itemView.context, R.color.colorPrimary))
                }
            }

            // Listeners are set on every bind and replace the previous ones, so a recycled holder
            // reports the item it currently shows.
            itemView.findViewById<LinearLayout>(R.id.priceLayout).setOnClickListener {
                viewActions.onClickPos(pos)
            }

            itemView.findViewById<LinearLayout>(R.id.quantityLayout).setOnClickListener {
                viewActions.onClickQuantity(pos)
            }

            itemView.findViewById<TextView>(R.id.lastUpdate).setOnClickListener {
                viewActions.onClickDate()
            }
        }
    }

    /**
     * The price and quantity callbacks receive the bound item; the date callback carries no item.
     */
    interface ItemPosAdapterListener {
        fun onClickDate()
        fun onClickPos(item: ItemPosModel)
        fun onClickQuantity(item: ItemPosModel)
    }
}
