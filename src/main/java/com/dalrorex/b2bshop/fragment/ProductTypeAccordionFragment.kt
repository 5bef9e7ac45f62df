/*
 * Shows one product type as a collapsible accordion section. onCreateView inflates the header and
 * the child container, builds a new exclusive group handler, fills the views from dataProvider if
 * one is already set, and re-applies the stored accordionState. A header tap only notifies
 * fragmentCallback; the open or closed state changes only through expand and collapse. The child
 * views built in applyDataProvider report back here. Grouped views send their toggles to the group
 * handler, and every amount change, from either kind of child, updates dataProvider before
 * fragmentCallback is told.
 */
package com.dalrorex.b2bshop.fragment

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.dataprovider.productdetailpage.ProductTypeDataProvider
import com.dalrorex.b2bshop.fragment.callback.ProductTypeAccordionFragmentCallback
import com.dalrorex.b2bshop.handler.accordion.AccordionGroupHandler
import com.dalrorex.b2bshop.handler.accordion.AccordionState
import com.dalrorex.b2bshop.handler.accordion.AccordionView
import com.dalrorex.b2bshop.handler.accordion.factory.AccordionGroupHandlerFactory
import com.dalrorex.b2bshop.handler.accordion.factory.AccordionGroupHandlerType
import com.dalrorex.b2bshop.handler.accordion.util.AccordionViewAnimationUtil
import com.dalrorex.b2bshop.model.view.ProductGroupType
import com.dalrorex.b2bshop.model.view.ProductType
import com.dalrorex.b2bshop.model.view.ProductViewModel
import com.dalrorex.b2bshop.view.ProductGroupingAccordionView
import com.dalrorex.b2bshop.view.callback.ProductConcreteCellListener
import com.dalrorex.b2bshop.view.callback.ProductGroupingAccordionViewCallback
import com.dalrorex.b2bshop.view.factory.ProductTypeAccordionViewFactory

class ProductTypeAccordionFragment : Fragment(), AccordionView, ProductGroupingAccordionViewCallback, ProductConcreteCellListener {

    /**
     * Both are set from outside the fragment. dataProvider is only used by onCreateView if it is
     * set before the view is created.
     */
    var fragmentCallback: ProductTypeAccordionFragmentCallback? = null
    var dataProvider: ProductTypeDataProvider? = null

    /**
     * Kept in the fragment rather than the view, so a recreated view re-applies it at the end of
     * onCreateView. It starts as CLOSED.
     */
    override var accordionState = AccordionState.CLOSED
    private lateinit var accordionGroupHandler: AccordionGroupHandler

    // Header views
    private lateinit var titleTextView: TextView
    private lateinit var subtitleTextView: TextView
    private lateinit var blackPriceTextView: TextView
    private lateinit var redPriceTextView: TextView
    private lateinit var articleCountTextView: TextView
    private lateinit var totalAmountTextView: TextView
    /**
     * This field and childrenContainer are nullable, and applyAccordionState passes them to the
     * animation util as they are.
     */
    private var accordionChevronImageView: ImageView? = null

    private var childrenContainer: ViewGroup? = null
    private lateinit var headerView: ViewGroup

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_product_type_accordion, container, false)
        this.titleTextView = view.findViewById(R.id.product_group_title)
        this.subtitleTextView = view.findViewById(R.id.product_group_subtitle)
        this.blackPriceTextView = view.findViewById(R.id.product_group_black_price)
        this.redPriceTextView = view.findViewById(R.id.product_group_red_price)
        this.articleCountTextView = view.findViewById(R.id.product_type_accordion_article_count)
        this.totalAmountTextView = view.findViewById(R.id.product_type_accordion_total_amount)
        this.accordionChevronImageView = view.findViewById(R.id.product_type_accordion_chevron)
        this.childrenContainer = view.findViewById(R.id.product_type_accordion_children_container)
        this.headerView = view.findViewById(R.id.product_type_accordion_header)

        // This sets the chevron's starting image. The applyAccordionState call at the end of
        // onCreateView then applies the open or closed state.
        this.accordionChevronImageView?.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp)
        this.headerView.setOnClickListener {
            this.fragmentCallback?.onToggleClicked(this)
        }

        // Created with each view, before applyDataProvider registers the grouped child views, so a
        // recreated view is not grouped with the views of the one before.
        this.accordionGroupHandler = AccordionGroupHandlerFactory.createAccordionGroupHandler(AccordionGroupHandlerType.EXCLUSIVE)
        this.dataProvider?.let { dataProvider ->
            this.applyDataProvider(dataProvider)
        }

        this.applyAccordionState(this.accordionState)

        return view
    }

    /**
     * Only the article count and the total are rewritten. The title, prices and children stay as
     * they are. The lateinit views must already exist, so a call before onCreateView throws
     * UninitializedPropertyAccessException.
     */
    fun refreshWithDataProvider(dataProvider: ProductTypeDataProvider) {
        this.articleCountTextView.text = dataProvider.articleCount
        this.totalAmountTextView.text = dataProvider.totalPrice
    }

    private fun applyDataProvider(dataProvider: ProductTypeDataProvider) {
        this.titleTextView.text = dataProvider.title
        this.subtitleTextView.text = dataProvider.subtitle
        this.blackPriceTextView.text = dataProvider.blackPrice
        // The strike-through is added only when a red price exists.
        dataProvider.redPrice?.let {
            this.redPriceTextView.text = it
            this.blackPriceTextView.paintFlags = this.blackPriceTextView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
        this.articleCountTextView.text = dataProvider.articleCount
        this.totalAmountTextView.text = dataProvider.totalPrice

        // Without a context, no child views are built and the group handler is never initialized.
        this.context?.let { context ->
            val elementCount = dataProvider.elementCount
            for (sectionIndex in 0 until elementCount) {
                // A section whose group is null is skipped, so elementCount can be larger than the
                // number of sections shown.
                val productGroupViewModel = dataProvider.productGroupForSection(sectionIndex) ?: continue
                if (productGroupViewModel.productGroupType == ProductGroupType.GROUPED) {
                    val groupView = ProductTypeAccordionViewFactory.createProductGroupingAccordionView(context, productGroupViewModel)
                    groupView.setCallback(this)
                    this.accordionGroupHandler.add(groupView)
                    this.childrenContainer?.addView(groupView)
                } else {
                    // A non-grouped section with a null list is skipped. Only SINGLE_SIZE and LOT
                    // products become cells, and other types are dropped. These cells are not
                    // added to the group handler.
                    val productViewModels = productGroupViewModel.productViewModels ?: continue
                    productViewModels
                            .filter { it.productType == ProductType.SINGLE_SIZE || it.productType == ProductType.LOT }
                            .map { ProductTypeAccordionViewFactory.createProductConcreteCell(context, it) }
                            .forEach {
                                it.setCellListener(this)

                                this.childrenContainer?.addView(it)
                            }
                }
            }
            // This runs once, after every grouped view of every section has been added.
            this.accordionGroupHandler.initialize()

        }
    }

    override fun collapse() {
        this.accordionState = AccordionState.CLOSED
        this.applyAccordionState(this.accordionState)
    }

    override fun expand() {
        this.accordionState = AccordionState.OPENED
        this.applyAccordionState(this.accordionState)
    }

    /**
     * Both branches take the nullable chevron and container, so the animation util gets whatever
     * onCreateView found.
     */
    private fun applyAccordionState(accordionState: AccordionState) {
        when (accordionState) {
            AccordionState.OPENED -> AccordionViewAnimationUtil.applyExpandAnimation(this.accordionChevronImageView, this.childrenContainer)
            AccordionState.CLOSED -> AccordionViewAnimationUtil.applyCollapseAnimation(this.accordionChevronImageView, this.childrenContainer)
        }
    }

    // region ProductConcreteCellListener
    override fun onAmountChanged(productViewModel: ProductViewModel) {
        // The provider is updated first, so fragmentCallback is notified only after the new amount
        // is stored.
        this.dataProvider?.updateAmountForProduct(productViewModel)
        this.fragmentCallback?.onAmountChanged(this, productViewModel)
    }
    // endregion

    // region ProductGroupingAccordionViewCallback
    override fun onToggleClicked(view: ProductGroupingAccordionView) {
        // Toggling is left to the EXCLUSIVE handler built in onCreateView, which knows every
        // grouped view that applyDataProvider added.
        this.accordionGroupHandler.toggleClicked(view)
    }

    override fun onAmountChanged(view: ProductGroupingAccordionView, productViewModel: ProductViewModel) {
        // This does the same work as the cell path, so the amounts from both kinds of child reach
        // the provider and the callback the same way.
        this.dataProvider?.updateAmountForProduct(productViewModel)
        this.fragmentCallback?.onAmountChanged(this, productViewModel)
    }
    // endregion
}
