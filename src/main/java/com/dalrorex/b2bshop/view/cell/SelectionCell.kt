package com.dalrorex.b2bshop.view.cell

import android.content.Context
import android.widget.FrameLayout
import com.dalrorex.b2bshop.model.view.SelectionViewModel

/**
 * Base cell of the selection lists. Subclasses inflate their layout into the cell in init, which
 * runs from the constructor, and show a view model in configure.
 */
abstract class SelectionCell : FrameLayout {

    constructor(context: Context) : super(context) {
        init(context)
    }

    protected abstract fun init(context: Context)

    abstract fun configure(viewModel: SelectionViewModel)
}
