/*
 * Shows Pos rows in a RecyclerView with name, code and last update time, reusing the view_item_pos
 * layout. Assigning items calls autoNotify with the old and new lists, using id equality to match
 * rows. bind fills the texts and colours the date by age. Only taps on the date reach the
 * PosAdapterListener.
 */
package com.zalreza.livedata.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.zalreza.livedata.R
import com.zalreza.livedata.data.Pos
import com.zalreza.livedata.helper.ArrayHelper
import com.zalreza.livedata.util.inflate

import java.sql.Date

import kotlin.properties.Delegates

class PosAdapter( val viewActions: PosAdapterListener ) : RecyclerView.Adapter<PosAdapter.ViewHolder>(),AutoUpdatableAdapter {

    /**
     * Replace the whole list to refresh; the id comparison is what autoNotify receives as its
     * sameness test.
     */
    var items: List<Pos> by Delegates.observable(emptyList()) { prop, old, new ->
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
        holder.bind(items[position])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(pos: Pos) {
            itemView.findViewById<TextView>(R.id.name).text = pos.name
            itemView.findViewById<TextView>(R.id.code).text = pos.code

            // The date is shown as day/month/year with 24-hour time via ArrayHelper.dateToString.
            itemView.findViewById<TextView>(R.id.lastUpdate).text = ArrayHelper.dateToString(pos.lastUpdate,"dd/MM/yyyy HH:mm:ss")

            // Dates older than one day are shown in red
            if (pos.lastUpdate != null) {
                // Date here is java.sql.Date, built from the current epoch millis minus 86,400,000
                // ms. A lastUpdate before that instant is drawn in colorRed, otherwise in
                // colorPrimary.
                if (pos.lastUpdate!!.before(Date(ArrayHelper.getCurrentDate().time - (24 * 60 * 60 * 1000)  ))) {
                    itemView.findViewById<TextView>(R.id.lastUpdate).setTextColor(ContextCompat.getColor(itemView.context, R.color.colorRed))
                }else{
                    itemView.findViewById<TextView>(R.id.lastUpdate).setTextColor(ContextCompat.getColor(itemView.context, R.color.colorPrimary))
                }
            }

            // This is the only tap forwarded. The listener is replaced on each bind, so a recycled
            // holder does not keep old handlers.
            itemView.findViewById<TextView>(R.id.lastUpdate).setOnClickListener {
                viewActions.onClickDate()
            }
        }
    }

    /**
     * The date callback carries no Pos argument, so the receiver cannot tell which row was tapped.
     */
    interface PosAdapterListener {
        fun onClickDate()
    }
}
