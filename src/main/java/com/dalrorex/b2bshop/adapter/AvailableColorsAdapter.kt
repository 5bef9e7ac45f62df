/*
 * Shows one AvailableColorsCell per entry of a ProductAvailableColorsDataProvider and reports taps
 * by position to an optional callback. The row count and every item are read from the provider on
 * demand, so the provider must hold the new data before the adapter is notified.
 */
package com.dalrorex.b2bshop.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dalrorex.b2bshop.dataprovider.productdetailpage.ProductAvailableColorsDataProvider
import com.dalrorex.b2bshop.view.cell.AvailableColorsCell

class AvailableColorsAdapter(private val mDataProvider: ProductAvailableColorsDataProvider) : RecyclerView.Adapter<AvailableColorsAdapter.AvailableColorsViewHolder>() {

    /**
     * Can be set or replaced at any time; while it is null, taps are ignored.
     */
    var callback: AvailableColorsAdapterCallback? = null

    class AvailableColorsViewHolder(val mAvailableColorsCell: AvailableColorsCell) : RecyclerView.ViewHolder(mAvailableColorsCell)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AvailableColorsViewHolder {
        val cell = AvailableColorsCell(parent.context)
        return AvailableColorsViewHolder(cell)
    }

    override fun onBindViewHolder(holder: AvailableColorsViewHolder, position: Int) {

        val item = mDataProvider.getAvailableColorForPosition(position)

        val cell = holder.mAvailableColorsCell

        // Each bind replaces the listener of the recycled cell, and the position passed on is the
        // one this bind received.
        cell.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                callback?.onClickColorCell(position)
            }
        })

        // For a null item the cell keeps the image and texts of its previous bind.
        item?.let {
            cell.setImageUrl(it.imageUrl,it.placeholderColor)
            cell.setColorNumberText(it.colorNumberText)
            cell.setTotalStockText(it.totalStockText)
            // A null discount flag counts as not discounted.
            cell.setDiscountLabelVisible(it.isColorDiscounted ?: false)
            cell.setDiscountLabelText(it.discountText)
        }
    }

    override fun getItemCount() : Int {
        return mDataProvider.itemCount
    }

}
