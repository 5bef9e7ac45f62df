/*
 * Works like the category adapter but uses product-line cells, and their width is sized so that
 * about four and a half cells fill the parent's width. Item data and selection state live in the
 * shared SelectionLogic. Taps go into the logic, and the logic calls back through
 * SelectionLogicCallback to refresh rows and forward select or deselect events.
 */
package com.dalrorex.b2bshop.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dalrorex.b2bshop.model.view.SelectionViewModel
import com.dalrorex.b2bshop.view.cell.SelectionCell
import com.dalrorex.b2bshop.view.cell.SelectionProductLineCell

import kotlin.math.min
import kotlin.math.roundToInt

class SelectionProductLineAdapter(private val selectionLogic: SelectionLogic) : RecyclerView.Adapter<SelectionProductLineAdapter.SelectionViewHolder>(),
    SelectionLogicCallback {

    var callback: SelectionViewAdapterCallback? = null

    class SelectionViewHolder(val cell: SelectionCell) : RecyclerView.ViewHolder(cell) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectionViewHolder {
        val context = parent.context
        val cell = SelectionProductLineCell(context)

        // Width is fixed when the holder is created, using the item count at that moment. For
        // example, a parent 900 px wide with 10 items divides by min(10, 4.5) = 4.5, giving 200
        // px; with 3 items it divides by 3, giving 300 px. An unmeasured parent reports 0, so the
        // width is 0.
        val width = (parent.measuredWidth / min(itemCount.toDouble(), minItemsPerPage)).roundToInt()
        cell.layoutParams = ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)

        return SelectionViewHolder(cell)
    }

    override fun onBindViewHolder(viewHolder: SelectionViewHolder, position: Int) {
        viewHolder.cell.configure(selectionLogic.items[position])
        viewHolder.cell.setOnClickListener {
            // The click sends this bind's position to the logic, which refreshes the old and new
            // rows through the notify methods below.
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
     * Selection only takes effect if items are already loaded through show, because the logic
     * searches the current list.
     */
    fun setSelected(productLineId: String?) {
        selectionLogic.setSelectedId(productLineId)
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

    companion object{
        /**
         * Fractional so that a partial cell shows at the edge whenever there are more than four
         * items.
         */
        private const val minItemsPerPage = 4.5
    }
}
