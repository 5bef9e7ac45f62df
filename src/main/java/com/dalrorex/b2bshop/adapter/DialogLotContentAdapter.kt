/*
 * Shows the shopping cart's lot content entries as a list of rows, each with a size text and a
 * count text. The adapter keeps no data of its own. The item count and each bound row are read
 * from the data provider when needed, so the provider must answer lotContentAtIndex for every
 * index below lotContentCount.
 */
package com.dalrorex.b2bshop.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.dataprovider.cart.ShoppingCartLotContentDialogDataProvider

class DialogLotContentAdapter(private val dataProvider: ShoppingCartLotContentDialogDataProvider) : RecyclerView.Adapter<DialogLotContentAdapter.ViewHolder>() {

    inner class ViewHolder(public val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Both text views are looked up once per holder, so rebinding a recycled row only sets
         * text.
         */
        public val sizeTextView = view.findViewById<TextView>(R.id.cell_lot_content_info_size)
        public val countTextView = view.findViewById<TextView>(R.id.cell_lot_content_info_count)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_lot_content_info, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val lotContent = dataProvider.lotContentAtIndex(position)

        holder.sizeTextView.text = lotContent.size
        holder.countTextView.text = lotContent.count
    }

    override fun getItemCount(): Int {
        return dataProvider.lotContentCount
    }

}
