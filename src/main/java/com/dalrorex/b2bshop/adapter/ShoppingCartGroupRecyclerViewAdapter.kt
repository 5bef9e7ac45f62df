/*
 * Binds each product of a cart group to a cart cell. The item count comes from the data provider,
 * onCreateViewHolder inflates the cell layout into a ViewHolder, and onBindViewHolder fills that
 * holder by position from the same provider. User actions on the stepper, info, edit and remove
 * controls go to the optional callback, which receives either the holder or the product id stored
 * on it. Holders are reused across positions, so each bind sets listeners and visibility again.
 */
package com.dalrorex.b2bshop.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.dataprovider.cart.ShoppingGroupDataProvider
import com.dalrorex.b2bshop.view.StepperView
import com.dalrorex.b2bshop.view.callback.StepperViewClickListener

class ShoppingCartGroupRecyclerViewAdapter(private val dataProvider: ShoppingGroupDataProvider, private val callback: ShoppingCartGroupRecyclerViewCallback?) : RecyclerView.Adapter<ShoppingCartGroupRecyclerViewAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return dataProvider.productCount
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.cell_cart_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Cleared first so the previous position's listener is not attached while the stepper's
        // maximum and current values are changed below.
        holder.stepperView.setClickListener(null)

        val productId = dataProvider.productIdForIndex(position)

        // When the id is null, holder.id keeps the value from an earlier bind, or stays
        // uninitialized on a fresh holder.
        productId?.let {
            holder.id = it
        }

        holder.sizeLabel.text = dataProvider.productNameForIndex(position)

        // A null stock or amount skips the setter, so the stepper keeps whatever value it already
        // had.
        dataProvider.productQuantityInStockForIndex(position)?.let {
            holder.stepperView.setMaxValue(it)
        }

        dataProvider.productAmountForIndex(position)?.let {
            holder.stepperView.setCurrentValue(it)
        }


        holder.totalTextView.text = dataProvider.productPriceForIndex(position)

        // Each listener reads holder.id when the event fires, and all three stepper events pass on
        // only the new value.
        holder.stepperView.setClickListener(object : StepperViewClickListener {
            override fun onPlusClicked(oldValue: Int, newValue: Int) {
                callback?.onAmountChanged(holder.id, newValue)
            }

            override fun onMinusClicked(oldValue: Int, newValue: Int) {
                callback?.onAmountChanged(holder.id, newValue)
            }

            override fun onAmountChanged(newValue: Int) {
                callback?.onAmountChanged(holder.id, newValue)
            }
        })

        if (dataProvider.productInfoButtonAvailable(position)) {
            holder.infoButton.visibility = View.VISIBLE

            holder.infoButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    callback?.onInfoButtonClicked(holder)
                }
            })
        } else {
            holder.infoButton.visibility = View.GONE
        }

        // Edit visibility is updated only when the id exists; a null or empty sizes list hides the
        // button, any other list shows it.
        productId?.let {
            val availableSizes = dataProvider.availableSizesFor(it)

            if (availableSizes.isNullOrEmpty()) {
                holder.editButton.visibility = View.GONE
            } else {
                holder.editButton.visibility = View.VISIBLE

                holder.editButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        callback?.onEditButtonClicked(holder)
                    }
                })
            }
        }

        holder.removeButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                callback?.onRemoveButtonClicked(holder)
            }
        })
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Set by onBindViewHolder and sent to the callback as the product id.
         */
        lateinit var id: String
        val infoButton: ImageButton = view.findViewById<View>(R.id.cell_cart_item_size_info_button) as ImageButton
        val sizeLabel: TextView = view.findViewById<View>(R.id.cell_cart_item_size_label) as TextView
        val editButton: ImageButton = view.findViewById<View>(R.id.cell_cart_item_edit_button) as ImageButton
        val stepperView: StepperView = view.findViewById<View>(R.id.cell_cart_item_count_stepper_view) as StepperView
        val removeButton: Button = view.findViewById<View>(R.id.cell_cart_item_remove_button) as Button
        val totalTextView: TextView = view.findViewById<View>(R.id.cell_cart_item_total) as TextView
    }

}
