/*
 * Shows the detail page for one product: a header with an optional discount, one accordion
 * fragment per product type, a child fragment for the available colors and a bar for adding to the
 * cart. The data provider built in onCreate from productGroup and productAbstract supplies every
 * view model. Amount changes are forwarded to that provider, and the screen is redrawn through
 * updateUI and resetUI. Both domain objects are saved as Gson JSON so the provider can be rebuilt
 * after recreation. Choosing another color replaces this page with a new instance for that color's
 * abstract.
 */
package com.dalrorex.b2bshop.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.material.snackbar.Snackbar
import com.google.gson.GsonBuilder
import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.WorkflowLogic
import com.dalrorex.b2bshop.activity.interfaces.NavigationState
import com.dalrorex.b2bshop.dataprovider.productdetailpage.ProductDetailPageDataProvider
import com.dalrorex.b2bshop.dataprovider.productdetailpage.ProductDetailPageDataProviderCallback
import com.dalrorex.b2bshop.dataprovider.productdetailpage.ProductDetailPageDataProviderFactory
import com.dalrorex.b2bshop.fragment.callback.ProductAvailableColorsFragmentCallback
import com.dalrorex.b2bshop.fragment.callback.ProductTypeAccordionFragmentCallback
import com.dalrorex.b2bshop.fragment.gallery.ImageGalleryFragment
import com.dalrorex.b2bshop.handler.accordion.AccordionGroupHandler
import com.dalrorex.b2bshop.handler.accordion.factory.AccordionGroupHandlerFactory
import com.dalrorex.b2bshop.handler.accordion.factory.AccordionGroupHandlerType
import com.dalrorex.b2bshop.model.domain.Discount
import com.dalrorex.b2bshop.model.domain.ProductAbstract
import com.dalrorex.b2bshop.model.domain.ProductGroup
import com.dalrorex.b2bshop.model.view.ProductAvailableColorsViewModel
import com.dalrorex.b2bshop.model.view.ProductHeaderViewModel
import com.dalrorex.b2bshop.model.view.ProductTypeViewModel
import com.dalrorex.b2bshop.model.view.ProductViewModel
import com.dalrorex.b2bshop.view.ProductDetailsView
import com.dalrorex.b2bshop.view.ProductHeaderView
import com.dalrorex.b2bshop.view.callback.ProductDetailsViewCallback
import com.dalrorex.b2bshop.view.callback.ProductHeaderViewCallback

import java.util.ArrayList

class ProductDetailPageFragment : ContainerContentFragment(),
    ProductTypeAccordionFragmentCallback, ProductDetailPageDataProviderCallback,
    ProductHeaderViewCallback, ProductAvailableColorsFragmentCallback, ProductDetailsViewCallback {

    /**
     * Without saved state, the creator must assign both properties before onCreate runs; reading
     * an unassigned lateinit property throws UninitializedPropertyAccessException.
     */
    lateinit var productGroup: ProductGroup
    lateinit var productAbstract: ProductAbstract

    companion object {

        /**
         * Keys for the saved-state bundle. KEY_COLOR_FRAGMENT is also the tag the color fragment
         * is added under, which is how onSaveInstanceState finds it again.
         */
        private val KEY_PRODUCT_GROUP = "state_product_group"
        private val KEY_PRODUCT_ABSTRACT = "state_product_abstract"
        private val KEY_COLOR_FRAGMENT = "state_color_fragment"
    }

    private lateinit var mDataProvider: ProductDetailPageDataProvider

    /**
     * Assigned in setupProductTypeChooser, so onToggleClicked depends on onCreateView having run;
     * each rebuild replaces it with a fresh handler.
     */
    private lateinit var mAccordionGroupHandler: AccordionGroupHandler

    private lateinit var mProductHeaderView: ProductHeaderView
    private lateinit var mChooseSizeTextView: TextView
    private lateinit var mAvailableColorTextView: TextView

    private lateinit var intoCartView: ViewGroup
    private lateinit var sumTextView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState != null) {
            val productGroupJson = savedInstanceState.getString(KEY_PRODUCT_GROUP)
            val productAbstractJson = savedInstanceState.getString(KEY_PRODUCT_ABSTRACT)
            // The JSON written in onSaveInstanceState replaces whatever values the creator set.
            this.productGroup = GsonBuilder().create().fromJson(productGroupJson, ProductGroup::class.java)
            this.productAbstract = GsonBuilder().create().fromJson(productAbstractJson, ProductAbstract::class.java)
        }

        // productGroup and productAbstract must be assigned when this runs, because the provider is
        // built from them: by the creator, or above from the saved state (which onAttach would
        // not see yet).
        mDataProvider =
            ProductDetailPageDataProviderFactory.createProductDetailPageDataProvider(requireContext(), this.productGroup, this.productAbstract, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val layout = inflater.inflate(R.layout.fragment_product_detail_page, container, false)

        mProductHeaderView = layout.findViewById(R.id.product_detail_header_view)
        mProductHeaderView.callback = this

        mChooseSizeTextView = layout.findViewById(R.id.product_detail_choose_size_label)

        mAvailableColorTextView =
                layout.findViewById(R.id.product_detail_available_color_label)

        intoCartView = layout.findViewById(R.id.product_detail_page_into_cart_view)
        sumTextView = layout.findViewById(R.id.product_detail_summary_sum)

        // Called before any amount change so that a page with nothing selected starts with the
        // cart bar hidden.
        updateIntoCartView()

        // The snackbar reads selectedItemsCount before the cart is persisted, so it reports the
        // count as it was at the moment of the tap.
        intoCartView.setOnClickListener {
            showItemsAddedSnackbar()
            mDataProvider.onPersistShoppingCart()
        }

        val colorFragment: ProductAvailableColorsFragment?
        val shouldAddColorFragment: Boolean

        // A restored color fragment is already attached, so it must not be added again
        if (savedInstanceState != null) {
            colorFragment = childFragmentManager.getFragment(
                savedInstanceState,
                KEY_COLOR_FRAGMENT
            ) as? ProductAvailableColorsFragment
            shouldAddColorFragment = false
        } else {
            colorFragment = ProductAvailableColorsFragment()
            shouldAddColorFragment = true
        }

        // The header, type chooser and color section are rebuilt from the provider's view models
        // each time the view is created, including after a restore.
        setupHeader(mDataProvider.productHeaderViewModel)
        setupProductTypeChooser(mDataProvider.productTypeViewModels)
        setupAvailableColor(
            colorFragment = colorFragment,
            productAvailableColorsViewModel = mDataProvider.getProductAvailableColorsViewModel(),
            shouldAddFragment = shouldAddColorFragment
        )

        // A null product name falls back to the "not available" string; if the fragment also has
        // no context, the title passed on is null.
        val productTitle = mDataProvider.productHeaderViewModel.productName
            ?: context?.getString(R.string.general_not_available)
        setTitle(productTitle)

        return layout
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The objects are stored as JSON strings, so both types must survive a Gson round trip for
        // onCreate to restore them.
        val productGroupJson = GsonBuilder().create().toJson(this.productGroup)
        val productAbstractJson = GsonBuilder().create().toJson(this.productAbstract)
        outState.putString(KEY_PRODUCT_ABSTRACT, productAbstractJson)
        outState.putString(KEY_PRODUCT_GROUP, productGroupJson)

        // Saved only when the color fragment was added under its tag. If nothing was saved,
        // onCreateView gets null back, and setupAvailableColor then treats the section as having
        // no colors.
        childFragmentManager.findFragmentByTag(KEY_COLOR_FRAGMENT)?.let { colorFragment ->
            childFragmentManager.putFragment(outState, KEY_COLOR_FRAGMENT, colorFragment)
        }
    }

    private fun showItemsAddedSnackbar() {
        val itemsAdded = mDataProvider.selectedItemsCount

        // The plural form and the inserted number both come from itemsAdded; for example, 3
        // selects the plural form and inserts "3".
        val message =
            resources.getQuantityString(R.plurals.product_detail_page_added_items, itemsAdded, itemsAdded)

        val snackbar = Snackbar.make(intoCartView, message, Snackbar.LENGTH_LONG)
        snackbar.setAction(R.string.product_detail_page_to_cart) {
            // If the fragment has no container, the action does nothing.
            container?.shouldNavigate(NavigationState.CART)
        }

        // Without a context the snackbar keeps its default colors.
        context?.let {
            val backgroundColor = it.getColor(R.color.tt_blue)
            val actionColor = ContextCompat.getColor(it, android.R.color.white)

            snackbar.view.setBackgroundColor(backgroundColor)
            snackbar.setActionTextColor(actionColor)
        }

        snackbar.show()
    }

    override fun onToggleClicked(fragment: ProductTypeAccordionFragment) {
        mAccordionGroupHandler.toggleClicked(fragment)
    }

    /**
     * Only the data provider is told about the new amount; this method refreshes no views itself.
     */
    override fun onAmountChanged(fragment: ProductTypeAccordionFragment,
                                 productViewModel: ProductViewModel) {
        mDataProvider.onAmountChanged(productViewModel)
    }

    private fun setupHeader(productHeaderViewModel: ProductHeaderViewModel) {
        mProductHeaderView.applyProductHeaderViewModel(productHeaderViewModel)

        // With no discount handler, or no discount for this group id and color number, the header
        // shows no discount.
        val discountHandler = WorkflowLogic.discountHandler

        discountHandler?.let { handler ->
            handler.getDiscountFor(this.productGroup.id, this.productAbstract.colorNumber)?.let { discount ->
                mProductHeaderView.applyDiscount(discount)
            }
        }
    }

    private fun setupProductTypeChooser(productTypeViewModels: List<ProductTypeViewModel>) {
        mChooseSizeTextView.setText(R.string.product_detail_page_choose_size_label)

        // A new handler on every call, so resetUI drops the grouping of the removed fragments.
        mAccordionGroupHandler =
                AccordionGroupHandlerFactory.createAccordionGroupHandler(AccordionGroupHandlerType.EXCLUSIVE)

        // Each fragment is tagged with its index, e.g. the second type gets "1";
        // addProductTypeFragmentToContainer removes an existing fragment with the same tag before
        // adding the new one.
        for (i in 0 until productTypeViewModels.size) {
            val productTypeViewModel = productTypeViewModels[i]

            val productTypeDataProvider =
                ProductDetailPageDataProviderFactory.createProductTypeDataProvider(
                    context,
                    productTypeViewModel
                )
            val fragment = ProductTypeAccordionFragment()
            fragment.dataProvider = productTypeDataProvider

            addProductTypeFragmentToContainer(fragment, i.toString())
        }

        // Called after the loop so the handler starts with every type fragment registered.
        mAccordionGroupHandler.initialize()
    }

    /**
     * Fragments are paired with view models by position. The number of accordion fragments held by
     * the child manager must not exceed the list size, or productTypeViewModels[i] throws
     * IndexOutOfBoundsException.
     */
    private fun updateProductTypeChooser(productTypeViewModels: List<ProductTypeViewModel>) {
        var i = 0
        // Relies on the order of the child manager's fragments matching the order of the view
        // models; other child fragments, such as the color fragment, are skipped without advancing
        // i.
        for (fragment in childFragmentManager.fragments) {
            if (fragment !is ProductTypeAccordionFragment) {
                continue
            }

            val productTypeViewModel = productTypeViewModels[i]

            val productTypeDataProvider = ProductDetailPageDataProviderFactory.createProductTypeDataProvider(
                context,
                productTypeViewModel
            )

            fragment.refreshWithDataProvider(productTypeDataProvider)

            i++
        }
    }

    private fun setupAvailableColor(colorFragment: ProductAvailableColorsFragment?, productAvailableColorsViewModel: List<ProductAvailableColorsViewModel>?,
                                    shouldAddFragment: Boolean) {


        // Only the label is hidden here; with no colors or no fragment, nothing is added to the
        // container.
        if (productAvailableColorsViewModel.isNullOrEmpty() || colorFragment == null) {
            mAvailableColorTextView.visibility = View.GONE
        } else {
            mAvailableColorTextView.setText(R.string.product_detail_page_available_colors_label)
            // Set on new and restored fragments alike, so a restored instance receives this
            // provider's data and this fragment as its callback.
            colorFragment.productAvailableColorsViewModel = productAvailableColorsViewModel
            colorFragment.callback = this

            if(shouldAddFragment) {
                childFragmentManager.beginTransaction()
                    .add(R.id.product_detail_available_color_container, colorFragment, KEY_COLOR_FRAGMENT)
                    .commit()
            }
        }
    }

    private fun addProductTypeFragmentToContainer(fragment: ProductTypeAccordionFragment,
                                                  fragmentTag: String) {
        // Assigned before the transaction so that callbacks reach this page from the moment the
        // fragment is attached.
        fragment.fragmentCallback = this

        val fragmentTransaction = childFragmentManager.beginTransaction()

        // Removal and addition share one transaction, so the tag ends up held by the new fragment.
        childFragmentManager.findFragmentByTag(fragmentTag)?.let { previousFragment ->
            fragmentTransaction.remove(previousFragment)
        }

        fragmentTransaction.add(R.id.product_detail_type_container, fragment, fragmentTag)
        fragmentTransaction.commit()

        // Registered right away even though commit only schedules the transaction.
        mAccordionGroupHandler.add(fragment)
    }

    private fun updateIntoCartView() {
        // A count of 0 hides the bar; a count of 2, for example, shows it with selectedItemsSum as
        // the text.
        if (mDataProvider.selectedItemsCount > 0) {
            intoCartView.visibility = View.VISIBLE
            sumTextView.text = mDataProvider.selectedItemsSum
        } else {
            intoCartView.visibility = View.GONE
        }
    }

    override fun updateUI() {
        updateProductTypeChooser(mDataProvider.productTypeViewModels)
        updateIntoCartView()
    }

    override fun resetUI() {
        // Every accordion fragment is removed in a single transaction, and then the whole chooser
        // is rebuilt with new fragments and a new handler.
        val fragmentTransaction = childFragmentManager.beginTransaction()

        for (fragment in childFragmentManager.fragments) {
            if (fragment is ProductTypeAccordionFragment) {
                fragmentTransaction.remove(fragment)
            }
        }

        fragmentTransaction.commit()

        setupProductTypeChooser(mDataProvider.productTypeViewModels)

        updateIntoCartView()
    }

    override fun onClickColorCell(availableColorId: String) {
        // An id for which the provider finds no abstract leaves the page unchanged. Otherwise the
        // new instance gets its properties before it is created, so its onCreate builds a provider
        // for the chosen color.
        mDataProvider.productAbstractForId(availableColorId)?.let {
            val fragment = ProductDetailPageFragment()
            fragment.productGroup = this.productGroup
            fragment.productAbstract = it

            transitionTo(fragment)
        }
    }

    /**
     * Replaces the content of the child container with fade animations for enter, exit and both
     * pop directions. The transaction is not added to the back stack, so commit returns a negative
     * number, and the caller ignores it.
     */
    private fun transitionTo(fragment: ProductDetailPageFragment): Int {
        val fragmentTransaction = childFragmentManager.beginTransaction()
        fragmentTransaction.setCustomAnimations(
            android.R.anim.fade_in,
            android.R.anim.fade_out,
            android.R.anim.fade_in,
            android.R.anim.fade_out
        )

        fragmentTransaction.replace(R.id.fragment_product_detail_page_container, fragment)
        return fragmentTransaction.commit()
    }

    override fun onClickDetailsButton() {
        // The popup is built from the current group and abstract and is closed again through
        // onCloseButtonClicked.
        val detailsView = ProductDetailsView(context, this.productGroup, this.productAbstract)
        detailsView.callback = this
        showPopupView(detailsView)
    }

    override fun onClickProductImage() {
        // If the abstract has no images or no large URLs, nothing opens.
        productAbstract.images?.large?.let { urls ->
            val fragment = ImageGalleryFragment()
            // The gallery uses the header's placeholder color, so images that are still loading
            // match the header.
            fragment.placeholderColor = mDataProvider.productHeaderViewModel.placeholderColor
            fragment.urls = urls as ArrayList<String>
            pushFragment(fragment, addToBackStack = true)
        }
    }

    override fun onClickDiscountInfo(discount: Discount) {
        context?.let {
            val dialog = DiscountContentDialogFactory.create(it, discount)
            // Shown only when a context is present; the discount's category id, as a string, is
            // the dialog's fragment tag.
            dialog.show(fragmentManager!!, discount.idCategory.toString())
        }
    }

    override fun onCloseButtonClicked(productDetailsView: ProductDetailsView) {
        // The callback hands back the view that was shown in onClickDetailsButton, and that same
        // view is dismissed.
        dismissPopupView(productDetailsView)
    }
}
