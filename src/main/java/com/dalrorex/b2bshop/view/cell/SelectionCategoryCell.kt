/*
 * Shows a category's description and item count in a horizontal scrolling list, with both texts
 * blue when selected and dark grey otherwise. The overridden init inflates the layout and binds
 * the two lateinit text views, and configure copies a SelectionViewModel's description, count and
 * selection state into them.
 */
package com.dalrorex.b2bshop.view.cell

import android.content.Context
import android.view.View
import android.widget.TextView
import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.model.view.SelectionViewModel

class SelectionCategoryCell : SelectionCell {

    private lateinit var descriptionTextView: TextView
    private lateinit var countTextView: TextView

    constructor(context: Context) : super(context)

    override fun init(context: Context) {
        View.inflate(context, R.layout.cell_horizontal_scrolling_list_view_category, this)
        descriptionTextView = findViewById(R.id.cell_horizontal_scrolling_list_view_description)
        countTextView = findViewById(R.id.cell_horizontal_scrolling_list_view_count)
    }

    fun setDescription(description: String?) {
        descriptionTextView.text = description
    }

    fun setCount(count: Int?) {
        // The text is cleared first, so null, zero and negative counts leave it blank instead of
        // showing an earlier count; for example, 3 is formatted into the count string, while 0
        // shows nothing.
        countTextView.text = ""
        if ((count ?: 0) > 0) {
            countTextView.text = context.getString(R.string.horizontal_scrolling_list_view_cell_count, count)
        }
    }

    override fun configure(viewModel: SelectionViewModel) {
        setDescription(viewModel.description)
        setCount(viewModel.count)
        setSelected(viewModel.isSelected)
    }

    override fun setSelected(selected: Boolean) {
        // Both texts take the same colour, so the description and the count switch together.
        val textColor = if (selected) R.color.tt_blue else R.color.tt_dark_grey
        descriptionTextView.setTextColor(context.getColor(textColor))
        countTextView.setTextColor(context.getColor(textColor))
    }
}
