/*
 * Shows one shopping cart group as a collapsible accordion. The header shows the image, name, SKU,
 * size, count and discount, and the content area holds prices, a RecyclerView of the group's
 * products and the group total. onCreateView binds the views, attaches an adapter over
 * dataProvider, registers itself as that provider's callback, fills the views through refreshData
 * and then applies the stored accordion state. Row taps from the adapter either call the provider
 * or open dialogs. The provider reports changes back through ShoppingGroupDataProviderCallback,
 * and the fragment then refreshes the list, count and total and forwards the event to its parent
 * callback.
 */
package com.dalrorex.b2bshop.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.adapter.ShoppingCartGroupRecyclerViewAdapter
import com.dalrorex.b2bshop.adapter.ShoppingCartGroupRecyclerViewCallback
import com.dalrorex.b2bshop.dataprovider.cart.ShoppingCartDataProviderFactory
import com.dalrorex.b2bshop.dataprovider.cart.ShoppingGroupDataProvider
import com.dalrorex.b2bshop.dataprovider.cart.ShoppingGroupDataProviderCallback
import com.dalrorex.b2bshop.handler.accordion.AccordionState
import com.dalrorex.b2bshop.handler.accordion.AccordionView
import com.dalrorex.b2bshop.handler.accordion.util.AccordionViewAnimationUtil
import com.dalrorex.b2bshop.view.LazyLoadingImageView

class ShoppingCartGroupFragment : ContainerContentFragment(),
    ShoppingCartGroupRecyclerViewCallback,
    AccordionView,
    ShoppingCartChangeSizeBottomSheetDialogFragment.SizeChangeDialogListener,
    ShoppingGroupDataProviderCallback {

    /**
     * Parent listener for header taps, product changes and an emptied group. While it is null
     * these events are dropped.
     */
    var callback : ShoppingCartGroupFragmentCallback? = null
    /**
     * Read only in onCreateView, so it must be set before the view is created. Otherwise no
     * adapter is attached and refreshData is never called.
     */
    var dataProvider : ShoppingGroupDataProvider? = null

    lateinit var headerView : View

    lateinit var headerImage : LazyLoadingImageView
    lateinit var productNameTextView : TextView
    lateinit var skuTextView : TextView
    lateinit var sizeTextView : TextView
    lateinit var discountLabel : TextView
    lateinit var countTextView : TextView
    /**
     * Kept nullable and passed unchanged to AccordionViewAnimationUtil, as is accordionContent.
     */
    private var accordionChevron : ImageView? = null

    private var accordionContent : ViewGroup? = null
    lateinit var originalPriceTextView: TextView
    lateinit var uvpTextView : TextView
    lateinit var priceTextView : TextView

    lateinit var groupTotalTextView : TextView
    lateinit var recyclerView : RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_shopping_cart_group, container, false)

        headerImage = view.findViewById(R.id.shopping_cart_group_header_image)
        productNameTextView = view.findViewById(R.id.shopping_cart_group_header_product_name)
        skuTextView = view.findViewById(R.id.shopping_cart_group_header_sku)
        sizeTextView = view.findViewById(R.id.shopping_cart_group_header_size)
        discountLabel = view.findViewById(R.id.shopping_cart_discount_label)
        countTextView = view.findViewById(R.id.shopping_cart_group_header_count)
        accordionChevron = view.findViewById(R.id.shopping_cart_group_header_chevron)

        // Sets the initial chevron icon. The applyAccordionState call at the end of onCreateView
        // then animates both chevron and content to the stored state.
        accordionChevron?.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp)

        headerView = view.findViewById(R.id.shopping_cart_group_header)

        // A header tap does not toggle anything here. The parent decides, then calls expand or
        // collapse on this fragment.
        headerView.setOnClickListener {
            callback?.onToggleClicked(this@ShoppingCartGroupFragment) }

        accordionContent = view.findViewById(R.id.shopping_cart_group_content)

        originalPriceTextView = view.findViewById(R.id.shopping_cart_group_content_header_original_price_amount)
        uvpTextView = view.findViewById(R.id.shopping_cart_group_content_header_uvp_amount)
        priceTextView = view.findViewById(R.id.shopping_cart_group_content_header_price_amount)

        groupTotalTextView = view.findViewById(R.id.shopping_cart_group_total)

        recyclerView = view.findViewById(R.id.shopping_cart_group_content_recycler_view)
        val context = recyclerView.context
        val layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager

        // The divider orientation is taken from the layout manager, so dividers match its default
        // vertical list.
        recyclerView.addItemDecoration(DividerItemDecoration(recyclerView.context, layoutManager.orientation))

        // Copied into a local val so the let block below works on a stable non-null reference
        // instead of the mutable property.
        val groupDataProvider = dataProvider

        groupDataProvider?.let {
            val adapter = ShoppingCartGroupRecyclerViewAdapter(it, this)
            recyclerView.adapter = adapter

            // Registers the fragment so that provider changes arrive at onProductChanged,
            // onProductRemoved and onAmountChanged below.
            groupDataProvider.callback = this@ShoppingCartGroupFragment

            refreshData(it)
        }

        // Reapplies any state set before the view existed. For example, if expand() ran earlier,
        // OPENED is stored and the content opens here.
        applyAccordionState(accordionState)

        return view
    }

    /**
     * Writes every lateinit view, so it may run only after onCreateView has bound them. Otherwise
     * Kotlin throws UninitializedPropertyAccessException.
     */
    fun refreshData(groupDataProvider: ShoppingGroupDataProvider) {
        headerImage.loadImageForUrl(groupDataProvider.imageUrl,
                R.drawable.ic_image_not_found_transparent,
                groupDataProvider.placeholderColor)

        productNameTextView.text = groupDataProvider.name
        skuTextView.text = groupDataProvider.stockKeepingUnit
        sizeTextView.text = groupDataProvider.sizeType
        countTextView.text = groupDataProvider.groupCount

        // A non-null discount shows the label with that text. A null discount hides it with GONE,
        // which also removes its layout space.
        groupDataProvider.discount?.let {
            discountLabel.text = it
            discountLabel.visibility =View.VISIBLE
        } ?: run {discountLabel.visibility =View.GONE}

        originalPriceTextView.text = groupDataProvider.originalPrice
        uvpTextView.text = groupDataProvider.uvp
        priceTextView.text = groupDataProvider.price

        // The red colour is applied only while the fragment has a context. When it is detached,
        // the colour step is skipped.
        if (groupDataProvider.isRedPrice) {
            // make price text red
            context?.let {
                val color = it.getColor(R.color.tt_red)
                priceTextView.setTextColor(color)
            }
        }

        groupTotalTextView.text = groupDataProvider.groupTotal
    }

    // --- AccordionView ---

    override var accordionState = AccordionState.CLOSED

    /**
     * The state is stored before it is applied, so a later onCreateView applies the same state
     * again.
     */
    override fun collapse() {
        accordionState = AccordionState.CLOSED

        applyAccordionState(accordionState)
    }

    override fun expand() {
        accordionState = AccordionState.OPENED

        applyAccordionState(accordionState)
    }

    private fun applyAccordionState(state: AccordionState) {
        // Only OPENED and CLOSED animate. The else branch makes the when exhaustive over any other
        // state value.
        when (state) {
            AccordionState.OPENED -> AccordionViewAnimationUtil.applyExpandAnimation(accordionChevron, accordionContent)
            AccordionState.CLOSED -> AccordionViewAnimationUtil.applyCollapseAnimation(accordionChevron, accordionContent)
            else -> {}
        }
    }

    // --- ShoppingCartGroupRecyclerViewCallback ---

    override fun onInfoButtonClicked(viewHolder: ShoppingCartGroupRecyclerViewAdapter.ViewHolder) {
        // The name is looked up by adapter position and the lot contents by the row id. The dialog
        // opens only when both lookups return non-null.
        val productName = dataProvider?.productNameForIndex(viewHolder.adapterPosition)
        val lotContents = dataProvider?.lotContentsFor(viewHolder.id)

        if (productName != null && lotContents != null) {
            val dialogFragment = ShoppingCartLotContentDialogFragment()
            val lotContentDataProvider = ShoppingCartDataProviderFactory
                .createShoppingCartLotContentDialogDataProvider(productName,lotContents)
            dialogFragment.dataProvider = lotContentDataProvider

            // The row id doubles as the dialog's fragment tag. fragmentManager!! throws if the
            // fragment is not attached.
            dialogFragment.show(fragmentManager!!, viewHolder.id)
        }
    }

    override fun onEditButtonClicked(viewHolder: ShoppingCartGroupRecyclerViewAdapter.ViewHolder) {
        // A null list or an empty list of sizes opens no dialog.
        val sizes = dataProvider?.availableSizesFor(viewHolder.id)

        sizes?.let {

            // no sizes to choose from
            if(sizes.isEmpty()){
                return
            }

            val dialogFragment = ShoppingCartChangeSizeBottomSheetDialogFragment()
            dialogFragment.productId = viewHolder.id
            dialogFragment.availableSizes = it
            // Makes onSizeChanged and onCloseButtonClicked below receive the dialog's result.
            dialogFragment.listener = this

            dialogFragment.show(fragmentManager!!, viewHolder.id)
        }
    }

    override fun onRemoveButtonClicked(viewHolder: ShoppingCartGroupRecyclerViewAdapter.ViewHolder) {
        val productId = viewHolder.id
        // The sizes are read before onProductRemoved is called. An empty list sets
        // needToInvalidate.
        val sizes = dataProvider?.availableSizesFor(productId)
        var needToInvalidate = false

        // check sizes
        sizes?.let {
            if (it.size == 0) {
                needToInvalidate = true
            }
        }

        dataProvider?.onProductRemoved(productId)

        // update RecyclerView
        recyclerView.adapter?.let {
            // Animates removal of the tapped row. If needToInvalidate is set, every row from 0 to
            // itemCount is also rebound.
            it.notifyItemRemoved(viewHolder.adapterPosition)
            if (needToInvalidate) {
                it.notifyItemRangeChanged(0, it.itemCount)
            }
        }
    }

    /**
     * Passes the new amount straight to the provider. The provider's four-argument onAmountChanged
     * callback then refreshes the views.
     */
    override fun onAmountChanged(productId: String, newValue: Int) {
        dataProvider?.onProductAmountChanged(productId, newValue)
    }

    // --- Change Size ---

    override fun onSizeChanged(dialogFragment: ShoppingCartChangeSizeBottomSheetDialogFragment, fromProductId: String, toProductId: String) {
        // The provider is updated first and the dialog is dismissed afterwards.
        dataProvider?.onProductSizeChanged(fromProductId, toProductId)
        dialogFragment.dismiss()
    }

    /**
     * Closing the dialog changes nothing and only dismisses it.
     */
    override fun onCloseButtonClicked(dialogFragment: ShoppingCartChangeSizeBottomSheetDialogFragment, fromProductId: String) {
        dialogFragment.dismiss()
    }

    // --- ShoppingGroupDataProviderCallback ---

    override fun onProductChanged(
        groupId: String,
        abstractId: String,
        fromProductId: String,
        toProductId: String) {

        // update RecyclerView
        recyclerView.adapter?.notifyDataSetChanged()

        // After a full list rebind, count and total are read back from the provider. A null
        // provider sets both texts to null.
        countTextView.text = dataProvider?.groupCount
        groupTotalTextView.text = dataProvider?.groupTotal

        // tell parent
        callback?.onProductChanged(this@ShoppingCartGroupFragment, groupId, abstractId, toProductId)
    }

    override fun onProductRemoved(groupId: String, abstractId: String, concreteId: String) {
        // handle side effects of delete
        dataProvider?.let { groupDataProvider ->

            if (groupDataProvider.productCount > 0) {
                countTextView.text = groupDataProvider.groupCount
                groupTotalTextView.text = groupDataProvider.groupTotal

            } else {
                // no products left in this group
                callback?.onAllProductsRemoved(this)
            }

            // tell parent
            callback?.onProductChanged(this, groupId, abstractId, concreteId)
        }
    }

    override fun onAmountChanged(groupId: String, abstractId: String, concreteId: String, newValue: Int) {
        // update RecyclerView
        with(recyclerView) {
            // Notifying RecyclerView while it computes layout throws IllegalStateException, so the
            // rebind is skipped then and also while scrolling. Count, total and the parent call
            // still run.
            if (scrollState == RecyclerView.SCROLL_STATE_IDLE && !isComputingLayout) {
                adapter?.notifyDataSetChanged()
            }
        }

        countTextView.text = dataProvider?.groupCount
        groupTotalTextView.text = dataProvider?.groupTotal

        // tell parent
        callback?.onProductChanged(this@ShoppingCartGroupFragment, groupId, abstractId, concreteId)
    }

    // --- protocol definition ---

    interface ShoppingCartGroupFragmentCallback {

        /**
         * Receives header taps, with the fragment passed as the AccordionView to expand or
         * collapse.
         */
        fun onToggleClicked(fragment: AccordionView)
        fun onProductChanged(shoppingCartGroupFragment: ShoppingCartGroupFragment, groupId: String, abstractId: String, concreteId: String)
        /**
         * Called only when productCount is 0, before onProductChanged for the same removal.
         */
        fun onAllProductsRemoved(shoppingCartGroupFragment: ShoppingCartGroupFragment)
    }
}
