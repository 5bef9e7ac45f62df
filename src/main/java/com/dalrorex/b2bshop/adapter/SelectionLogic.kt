/*
 * Keeps the item list and the single selected position for a selection list, and it does not
 * depend on any view. Taps call selectedPosition, which updates the items' isSelected flags, asks
 * the callback to refresh rows, and reports the select or deselect event. show replaces the list
 * and clears the selection, while update merges new descriptions and counts into the existing
 * models without changing the selection.
 */
package com.dalrorex.b2bshop.adapter

import com.dalrorex.b2bshop.model.view.SelectionViewModel

class SelectionLogic {

    /**
     * -1 marks "nothing selected"; every valid position is 0 or greater.
     */
    private val unselectedPosition = -1

    var callback: SelectionLogicCallback? = null

    private var checkedPosition = unselectedPosition

    var items: List<SelectionViewModel> = mutableListOf()
        set(value) {
            field = value
            this.checkedPosition = unselectedPosition
        }

    fun itemCount() = items.count()

    /**
     * Example: if item 2 is selected and position 5 is tapped, item 2 is cleared and refreshed,
     * then item 5 is selected, refreshed and reported. Tapping 5 again clears it, sets the
     * position back to -1 and reports a deselect.
     */
    fun selectedPosition(position: Int) {
        val model = items[position]
        val previousPosition = checkedPosition

        if (previousPosition == position) {
            //tapping the selected item again deselects it
            model.isSelected = false
            callback?.notifySelectionItemChanged(position)
            checkedPosition = unselectedPosition
            callback?.onDeselectItem(model)
        } else {
            if (previousPosition >= 0) {
                // The bounds check skips a stale position that no longer fits the current list.
                if (previousPosition >= 0 && previousPosition < items.size) {
                    val lastModel = items[previousPosition]
                    lastModel.isSelected = false
                    callback?.notifySelectionItemChanged(previousPosition)
                }
            }

            model.isSelected = true
            checkedPosition = position
            callback?.notifySelectionItemChanged(position)
            callback?.onSelectedItem(model)
        }
    }

    fun getSelected(): SelectionViewModel? {
        if (checkedPosition < 0 || checkedPosition >= items.size) {
            return null
        }
        return items[this.checkedPosition]
    }

    fun show(viewModel: List<SelectionViewModel>) {
        this.items = viewModel
        callback?.notifySelectionDataSetChanged()
    }

    /**
     * Matches models by id, so the list keeps its size and order and the selected position stays
     * valid. For example, with existing ids 1, 2 and 3 and new models 1 and 3, items 1 and 3 take
     * the new description and count, and item 2's count becomes 0. New ids that are not in the
     * list are ignored.
     */
    fun update(viewModel: List<SelectionViewModel>) {

        //update description and count of existing models that are in the new models
        viewModel.forEach { newModel ->
            items
                .firstOrNull { it.id == newModel.id }?.let {
                    it.description = newModel.description
                    it.count = newModel.count
                }
        }

        //reset count to 0 for existing models that are not in the new models
        items
            .filter { elem ->
                viewModel.none { newModel -> newModel.id == elem.id }
            }
            .forEach { it.count = 0 }

        callback?.notifySelectionItemRangeChanged(0, items.size)
    }

    fun setSelectedId(selectedId: String?) {
        if (selectedId == null) {
            return
        }
        // The id must parse as an Int, because a non-numeric string makes toInt throw
        // NumberFormatException. If no item matches, nothing happens. If the match is already
        // selected, selectedPosition deselects it.
        val position = items.indexOfFirst { it.id == selectedId.toInt() }
        if (position > -1 && position < items.size) {
            selectedPosition(position)
        }
    }
}
