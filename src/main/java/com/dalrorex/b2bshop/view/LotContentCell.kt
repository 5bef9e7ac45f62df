/*
 * A small row view showing a size and a count. Construction inflates its layout into itself and
 * looks up both text views, and the two setters write straight into them.
 */
package com.dalrorex.b2bshop.view

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

import com.dalrorex.b2bshop.R

class LotContentCell(context: Context) : LinearLayout(context) {

    // region view properties
    private var mCountTextView: TextView? = null
    private var mSizeTextView: TextView? = null

    // endregion

    // region init
    init {
        init()
    }

    private fun init() {
        inflate(context, R.layout.lot_content_cell, this)
        mSizeTextView = findViewById(R.id.lot_content_cell_size)
        mCountTextView = findViewById(R.id.lot_content_cell_count)
    }

    // endregion

    // region helper
    fun setSizeText(sizeText: String) {
        // The safe call skips the update if the lookup in init found no view with that id.
        mSizeTextView?.text = sizeText
    }

    fun setCountText(countText: String) {
        mCountTextView?.text = countText
    }

    // endregion
}
