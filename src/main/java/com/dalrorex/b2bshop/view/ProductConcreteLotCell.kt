/*
 * Extends the product cell for lots by using its own layout. After the base fields are filled, it
 * appends one LotContentCell per lot entry, each showing that entry's count and size, to a content
 * container.
 */
package com.dalrorex.b2bshop.view

import android.content.Context
import android.widget.LinearLayout
import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.model.view.LotContent
import com.dalrorex.b2bshop.model.view.ProductViewModel

class ProductConcreteLotCell(context: Context) : ProductConcreteCell(context) {

    private var mContentContainer: LinearLayout? = null

    override fun init(context: Context) {
        // The superclass init inflates layoutId, so the container can only be found after it
        // returns.
        super.init(context)
        mContentContainer = findViewById(R.id.product_concrete_lot_cell_content_container) as LinearLayout?
    }

    override fun applyViewModel(viewModel: ProductViewModel) {
        super.applyViewModel(viewModel)
        setContent(viewModel.lotContents)
    }

    /**
     * Appends rows and never removes existing ones, so each call adds another set. A null array
     * adds nothing.
     */
    fun setContent(lotContents: Array<LotContent>?) {
        if (lotContents != null) {

            for (lotContent in lotContents) {
                val content = LotContentCell(context)
                content.setCountText(lotContent.count)
                content.setSizeText(lotContent.size)
                mContentContainer?.addView(content)
            }
        }
    }

    /**
     * This layout must also provide the base cell's view ids for the title, prices, stock line and
     * stepper.
     */
    override val layoutId: Int
        get() = R.layout.product_concrete_lot_cell

    companion object {

        fun newInstanceFromProductViewModel(context: Context, productViewModel: ProductViewModel): ProductConcreteLotCell {
            val cell = ProductConcreteLotCell(context)
            cell.setProductViewModel(productViewModel)
            cell.applyViewModel(productViewModel)
            return cell
        }
    }
}
