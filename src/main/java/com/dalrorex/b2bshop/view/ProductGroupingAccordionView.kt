/*
 * A collapsible list section that shows a product group's header (title, subtitle, chevron) above
 * a container of per-product cells. The companion factory builds the view, fills the header from a
 * ProductGroupViewModel, then adds one cell per product and registers this view as each cell's
 * listener. Header clicks and cell amount changes are only forwarded to the callback given to
 * setCallback; the view never toggles itself. The callback is expected to call expand or collapse,
 * which update accordionState and then run the matching animation on the chevron and children
 * container.
 */
package com.dalrorex.b2bshop.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.handler.accordion.AccordionState
import com.dalrorex.b2bshop.handler.accordion.AccordionView
import com.dalrorex.b2bshop.handler.accordion.util.AccordionViewAnimationUtil
import com.dalrorex.b2bshop.model.view.ProductGroupViewModel
import com.dalrorex.b2bshop.model.view.ProductViewModel
import com.dalrorex.b2bshop.util.ProductGroupFormatter
import com.dalrorex.b2bshop.view.callback.ProductConcreteCellListener
import com.dalrorex.b2bshop.view.callback.ProductGroupingAccordionViewCallback
import com.dalrorex.b2bshop.view.factory.ProductTypeAccordionViewFactory

class ProductGroupingAccordionView : LinearLayout, AccordionView, ProductConcreteCellListener {

    private var mAccordionHeader: ViewGroup? = null
    private var mTitleTextView: TextView? = null
    private var mSubtitleTextView: TextView? = null
    private var mAccordionChevronImageView: ImageView? = null
    private var mChildrenContainer: ViewGroup? = null

    private var mCallback: ProductGroupingAccordionViewCallback? = null

    /**
     * Starts CLOSED, so every new instance runs the collapse animation during init and shows its
     * children hidden.
     */
    override var accordionState: AccordionState = AccordionState.CLOSED

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    /**
     * Runs from the secondary constructor bodies, after property initializers, so accordionState
     * already holds CLOSED when it is read at the end.
     */
    private fun init(context: Context) {
        inflate(context, R.layout.product_grouping_accordion_view, this)
        mAccordionHeader = findViewById(R.id.product_grouping_accordion_view_header)
        // Only reports the click; the state changes only if the callback calls expand or collapse.
        // Clicks before setCallback are ignored.
        mAccordionHeader?.setOnClickListener {
            mCallback?.onToggleClicked(this@ProductGroupingAccordionView)
        }
        mTitleTextView = findViewById(R.id.product_group_title)
        mSubtitleTextView = findViewById(R.id.product_group_subtitle)
        mAccordionChevronImageView = findViewById(R.id.product_grouping_accordion_view_chevron)
        mAccordionChevronImageView?.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp)
        mChildrenContainer = findViewById(R.id.product_grouping_accordion_view_children_container)
        applyAccordionState(accordionState)
    }

    private fun applyViewModel(viewModel: ProductGroupViewModel) {
        val groupTitle = viewModel.groupTitle
        // A null group title shows the not-available text instead of the formatted label.
        if (groupTitle != null) {
            setTitle(context.getString(R.string.width_length_size_length_label, groupTitle))
        } else {
            setTitle(context.getString(R.string.general_not_available))
        }

        // The subtitle is formatted from the group's product list; a null result falls back to the
        // not-available text.
        if (ProductGroupFormatter.formatGroupSubtitle(viewModel.productViewModels) != null) {
            setSubtitle(ProductGroupFormatter.formatGroupSubtitle(viewModel.productViewModels))
        } else {
            setSubtitle(context.getString(R.string.general_not_available))
        }
    }

    private fun addCellToAccordionView(view: ProductConcreteCell) {
        mChildrenContainer?.addView(view)
    }

    fun setTitle(title: String?) {
        mTitleTextView?.text = title
    }

    fun setSubtitle(subtitle: String?) {
        mSubtitleTextView?.text = subtitle
    }

    fun setAccordionChevronImage(resId: Int) {
        mAccordionChevronImageView?.setImageResource(resId)
    }

    fun setCallback(callback: ProductGroupingAccordionViewCallback) {
        this.mCallback = callback
    }

    override fun collapse() {
        accordionState = AccordionState.CLOSED
        applyAccordionState(accordionState)
    }

    override fun expand() {
        accordionState = AccordionState.OPENED
        applyAccordionState(accordionState)
    }

    /**
     * The parameter shadows the property of the same name. Any state other than OPENED or CLOSED
     * falls to the empty branch and leaves the views unchanged.
     */
    private fun applyAccordionState(accordionState: AccordionState) {
        when (accordionState) {
            AccordionState.OPENED -> AccordionViewAnimationUtil.applyExpandAnimation(mAccordionChevronImageView, mChildrenContainer)
            AccordionState.CLOSED -> AccordionViewAnimationUtil.applyCollapseAnimation(mAccordionChevronImageView, mChildrenContainer)
            else -> {
            }
        }
    }

    /**
     * Part of [ProductConcreteCellListener]; forwards amount changes of the child cells to the callback.
     */
    override fun onAmountChanged(productViewModel: ProductViewModel) {
        // Passes this group view along so the callback can tell which group the changed product
        // belongs to.
        mCallback?.onAmountChanged(this, productViewModel)
    }

    companion object {
        /**
         * The callback is not set here, so the caller must call setCallback to receive toggles and
         * amount changes. For example, a group of three products yields three cells in list order,
         * while a null or empty list yields only the header.
         */
        fun newInstanceFromProductViewModel(context: Context,
                                            productViewModel: ProductGroupViewModel): ProductGroupingAccordionView {
            val view = ProductGroupingAccordionView(context)
            view.applyViewModel(productViewModel)
            val productViewModels = productViewModel.productViewModels
            if (productViewModels != null && productViewModels.isNotEmpty()) {
                for (child in productViewModels) {
                    val productConcreteCell = ProductTypeAccordionViewFactory.createProductConcreteCell(context, child)
                    // Makes this view the cell's listener, so the cell's amount changes come back
                    // through onAmountChanged.
                    productConcreteCell.setCellListener(view)
                    view.addCellToAccordionView(productConcreteCell)
                }
            }
            return view
        }
    }

}
