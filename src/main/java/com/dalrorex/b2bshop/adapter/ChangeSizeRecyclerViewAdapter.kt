/*
 * Lists the sizes from a ChangeSizeDataProvider, one inflated cell each showing a title and stock
 * text. A tapped size is reported to the listener given at construction as the product id for that
 * size. All data is read from the provider by index on every bind.
 */
package com.dalrorex.b2bshop.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.dataprovider.cart.ChangeSizeDataProvider

class ChangeSizeRecyclerViewAdapter(
    private val dataProvider: ChangeSizeDataProvider,
    private val listener: ChangeSizeRecyclerViewAdapterCallback?
) : RecyclerView.Adapter<ChangeSizeRecyclerViewAdapter.ViewHolder>() {

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val titleTextView : TextView = view.findViewById(R.id.cell_change_size_item_title)
        val infoTextView : TextView = view.findViewById(R.id.cell_change_size_item_info)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_change_size_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The product id is looked up when the cell is tapped, using the position of this bind;
        // with a null listener a tap does nothing.
        holder.view.setOnClickListener { listener?.onSizeChangedTo(dataProvider.productIdForSizeAtIndex(position)) }
        holder.titleTextView.text = dataProvider.sizeTitleForIndex(position)
        holder.infoTextView.text = dataProvider.stockCountForIndex(position)
    }

    override fun getItemCount(): Int {
        // The provider's size count decides how many rows exist.
        return dataProvider.sizeCount
    }
}
