/*
 * Adapts a SelectionLogic to a RecyclerView of category cells. The logic owns the items and the
 * selected position. This adapter binds cells from those items, routes taps back into the logic,
 * and implements SelectionLogicCallback to turn the logic's notifications into RecyclerView
 * refreshes. It forwards select and deselect events to an optional outer callback.
 */
package com.dalrorex.b2bshop.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dalrorex.b2bshop.model.view.SelectionViewModel
import com.dalrorex.b2bshop.view.cell.SelectionCategoryCell
import com.dalrorex.b2bshop.view.cell.SelectionCell

class SelectionCategoryAdapter(private val selectionLogic: SelectionLogic) : RecyclerView.Adapter<SelectionCategoryAdapter.SelectionViewHolder>(),
    SelectionLogicCallback {

    /**
     * Stays null until set, and events are dropped while it is null; SelectionAdapterFactory sets
     * it when building the adapter.
     */
    var callback: SelectionViewAdapterCallback? = null

    class SelectionViewHolder(val cell: SelectionCell) : RecyclerView.ViewHolder(cell)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectionViewHolder {
        val context = parent.context
        val cell = SelectionCategoryCell(context)
        return SelectionViewHolder(cell)
    }

    /**
     * The cell is configured from the logic's item, so its isSelected flag decides how the row is
     * drawn.
     */
    override fun onBindViewHolder(viewHolder: SelectionViewHolder, position: Int) {
        viewHolder.cell.configure(selectionLogic.items[position])
        viewHolder.cell.setOnClickListener {
            // The tap passes the position captured at this bind to the logic. The logic flips the
            // selection flags and calls back into the notify methods below, which rebinds the
            // affected rows.
            selectionLogic.selectedPosition(position)
        }
    }

    override fun getItemCount() = selectionLogic.itemCount()

    fun show(viewModel: List<SelectionViewModel>) {
        selectionLogic.show(viewModel)
    }

    fun update(viewModel: List<SelectionViewModel>) {
        selectionLogic.update(viewModel)
    }

    fun getSelected(): SelectionViewModel? {
        return selectionLogic.getSelected()
    }

    /**
     * The id is handed on as a string; the logic parses it as an Int and selects the first item
     * with that id.
     */
    fun setSelected(categoryId: String?) {
        selectionLogic.setSelectedId(categoryId)
    }

    override fun onSelectedItem(viewModel: SelectionViewModel) {
        callback?.onSelectedItem(viewModel)
    }

    override fun onDeselectItem(viewModel: SelectionViewModel) {
        callback?.onDeselectItem(viewModel)
    }

    override fun notifySelectionItemChanged(position: Int) {
        notifyItemChanged(position)
    }

    override fun notifySelectionDataSetChanged() {
        notifyDataSetChanged()
    }

    override fun notifySelectionItemRangeChanged(positionStart: Int, itemCount: Int) {
        notifyItemRangeChanged(positionStart, itemCount)
    }
}
