/*
 * Asks the callback for the next page once the end of a list is reached, either by the
 * RecyclerView's own scrolling or by a NestedScrollView hosting it. Both paths end in
 * onScrolledToLastItem, which does nothing while the adapter is empty or no callback is set. Each
 * qualifying scroll event repeats the request.
 */
package com.dalrorex.b2bshop.util.pagination

import android.util.Log
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PaginationScrollListener(private var recyclerView: RecyclerView) :
        RecyclerView.OnScrollListener(),
        NestedScrollView.OnScrollChangeListener {

    private val zeroIndexCompensation = 1

    var callback : PaginationScrollListenerCallback? = null

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is LinearLayoutManager) {
            val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
            // With 10 items the last index is 9, so the request fires while item 9 is visible.
            val lastItemPosition = layoutManager.itemCount - zeroIndexCompensation

            if (lastVisibleItemPosition >= lastItemPosition) {
                onScrolledToLastItem()
            }
        }
    }

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val deltaY = determineYDelta(scrollY, oldScrollY)
        if (wasScrolledDown(deltaY)) {
            // A 2000 px list in an 800 px scroll view gives 1200, so the request fires once
            // scrollY reaches 1200, and only while scrollY grows.
            val lastItemOffset = recyclerView.height - v.height

            if (lastItemOffset <= scrollY) {
                onScrolledToLastItem()
            }
        }
    }

    private fun onScrolledToLastItem() {
        Log.v(javaClass.simpleName, "Scrolled to last Item.")

        recyclerView.adapter?.run {
            if (itemCount < 1) {
                return
            }
        }

        callback?.onNextPageShouldBeLoaded()
    }

    private fun determineYDelta(scrollY: Int, oldScrollY: Int): Int = oldScrollY - scrollY

    private fun wasScrolledDown(deltaY: Int): Boolean = deltaY < 0

}
