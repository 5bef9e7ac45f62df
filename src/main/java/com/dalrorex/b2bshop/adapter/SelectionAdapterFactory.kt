/*
 * Builds the category and product-line selection adapters, each with its own SelectionLogic. The
 * logic reports back to the adapter it drives, and that adapter forwards selection events to the
 * caller's callback.
 */
package com.dalrorex.b2bshop.adapter

object SelectionAdapterFactory {

    fun createCategoryAdapter(callback: SelectionViewAdapterCallback): SelectionCategoryAdapter {
        val selectionLogic = SelectionLogic()
        val adapter = SelectionCategoryAdapter(selectionLogic)
        selectionLogic.callback = adapter
        adapter.callback = callback
        return adapter
    }


    fun createProductLineAdapter(callback: SelectionViewAdapterCallback): SelectionProductLineAdapter {
        val selectionLogic = SelectionLogic()
        val adapter = SelectionProductLineAdapter(selectionLogic)
        selectionLogic.callback = adapter
        adapter.callback = callback
        return adapter
    }
}
