/*
 * Shows a product line's description in a horizontal scrolling list. The overridden init inflates
 * the layout and binds the single text view, and configure copies the description and selection
 * state from a SelectionViewModel.
 */
package com.dalrorex.b2bshop.view.cell

import android.content.Context
import android.view.View
import android.widget.TextView
import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.model.view.SelectionViewModel

class SelectionProductLineCell : SelectionCell {

    private lateinit var descriptionTextView: TextView

    constructor(context: Context) : super(context)

    override fun init(context: Context) {
        View.inflate(context, R.layout.cell_horizontal_scrolling_list_view_product_line, this)
        descriptionTextView = findViewById(R.id.cell_horizontal_scrolling_list_view_description)
    }

    fun setDescription(description: String?) {
        descriptionTextView.text = description
    }

    override fun configure(viewModel: SelectionViewModel) {
        setDescription(viewModel.description)
        setSelected(viewModel.isSelected)
    }

    override fun setSelected(selected: Boolean) {
        // Selected text turns dark grey and unselected text black; unlike the category cell, this
        // also sets the text view's own selected state.
        val textColor = if (selected) R.color.tt_dark_grey else android.R.color.black
        descriptionTextView.setTextColor(context.getColor(textColor))
        descriptionTextView.isSelected = selected
    }
}
