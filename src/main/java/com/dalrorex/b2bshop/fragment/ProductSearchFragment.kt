/*
 * Drives a product search screen made of a text search box, two horizontal selection lists
 * (categories and product lines) and a paginated result list, all backed by one
 * ProductSearchDataProvider. onAttach builds the provider and adapters and starts the category
 * request; onCreateView and onViewCreated bind the views and attach those adapters. Every text
 * change or selection change goes through fetchProductsFor, which clears the results and asks the
 * provider for products. The provider reports back through the callback methods, and most of them
 * post their view changes with runOnUiThread. For error status codes, the request is parked with a
 * delay call and a block-app view is shown; when that view closes, its callback replays the
 * request with startDelayedRequest. A deep link in the arguments is handed to the deep link
 * handler once the category request settles, and the handler calls back into executeSearch.
 */
package com.dalrorex.b2bshop.fragment

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.WorkflowLogic
import com.dalrorex.b2bshop.adapter.ProductSearchResultAdapter
import com.dalrorex.b2bshop.adapter.ProductSearchResultAdapterCallback
import com.dalrorex.b2bshop.adapter.SelectionAdapterFactory
import com.dalrorex.b2bshop.adapter.SelectionCategoryAdapter
import com.dalrorex.b2bshop.adapter.SelectionProductLineAdapter
import com.dalrorex.b2bshop.adapter.SelectionViewAdapterCallback
import com.dalrorex.b2bshop.authentication.AuthenticationProvider
import com.dalrorex.b2bshop.dataprovider.blockapp.BlockAppType
import com.dalrorex.b2bshop.dataprovider.productsearch.ProductSearchDataProvider
import com.dalrorex.b2bshop.dataprovider.productsearch.ProductSearchDataProviderCallback
import com.dalrorex.b2bshop.dataprovider.productsearch.ProductSearchDataProviderFactory
import com.dalrorex.b2bshop.dataprovider.productsearch.ProductSearchResultDataProviderFactory
import com.dalrorex.b2bshop.handler.deeplink.search.ProductSearchDeepLinkHandler
import com.dalrorex.b2bshop.handler.deeplink.search.SearchDeepLinkHandlerCallback
import com.dalrorex.b2bshop.handler.workflow.WorkflowHandlerFactory
import com.dalrorex.b2bshop.model.domain.Category
import com.dalrorex.b2bshop.model.domain.ProductGroup
import com.dalrorex.b2bshop.model.domain.ProductLine
import com.dalrorex.b2bshop.model.view.SelectionViewModel
import com.dalrorex.b2bshop.util.Constants
import com.dalrorex.b2bshop.util.KeyboardHelper
import com.dalrorex.b2bshop.util.pagination.PaginationScrollListener
import com.dalrorex.b2bshop.util.pagination.PaginationScrollListenerCallback
import com.dalrorex.b2bshop.view.CategoryItemDecoration
import com.dalrorex.b2bshop.view.search.DelaySearchView
import com.dalrorex.b2bshop.webservice.Request
import com.dalrorex.b2bshop.webservice.Response
import com.dalrorex.b2bshop.webservice.requesthandler.factory.RequestHandlerFactory

/**
 * The fragment is itself the listener for the search view, the pagination scroll listener, the
 * result and selection adapters, the data provider and the deep link handler, so all of their
 * events end up in the methods below.
 */
class ProductSearchFragment : ContainerContentFragment(),
                              DelaySearchView.DelaySearchViewListener,
                              PaginationScrollListenerCallback,
                              ProductSearchResultAdapterCallback,
                              ProductSearchDataProviderCallback,
                              SelectionViewAdapterCallback,
                              SearchDeepLinkHandlerCallback {


    /**
     * Set in onAttach and read in onViewCreated for the result count, so onAttach must run before
     * the view is built.
     */
    private lateinit var dataProvider: ProductSearchDataProvider

    /**
     * Created only when the arguments hold a "deepLink" key; otherwise it stays null and every
     * handleDeepLink call below does nothing.
     */
    private var deepLinkHandler: ProductSearchDeepLinkHandler? = null

    /**
     * Holds the search context reported with the last completed product fetch, set in
     * onProductsFetched; onTextChanged compares the new trimmed text against it to skip a repeat
     * fetch.
     */
    private var previousString: String? = null

    private lateinit var resultRecyclerViewAdapter: ProductSearchResultAdapter

    private lateinit var productFetchProgressBar: ProgressBar

    private lateinit var paginationFetchProgressBar: ProgressBar

    private lateinit var searchView: DelaySearchView

    private lateinit var categoryRecyclerView: RecyclerView

    private lateinit var categoryFetchErrorTextView: TextView

    private lateinit var categoryAdapter: SelectionCategoryAdapter

    private lateinit var productLineRecyclerView: RecyclerView

    private lateinit var productLineFetchErrorTextView: TextView

    private lateinit var productLineAdapter: SelectionProductLineAdapter

    private lateinit var resultRecyclerView: RecyclerView

    private lateinit var resultCountTextView: TextView

    private lateinit var discountInfo: TextView

    /**
     * Read live from the view on each access, so the value is trimmed at call time, e.g. "  drill
     * " becomes "drill"; it needs searchView to be bound by onCreateView.
     */
    private val currentSearchString
        get() = searchView.text().trim()

    /**
     * Throws when there is no current customer or no reference, so text search, selection changes
     * and pagination all fail with IllegalArgumentException without one.
     */
    private val currentCustomerReference: String
        get() = workflowContext.currentCustomer?.customerReference
                ?: throw  IllegalArgumentException("ProductGroupSearch is not possible without valid customer reference")

    /**
     * Null when nothing is selected or when the attached adapter is not a
     * SelectionCategoryAdapter; the id is sent to the provider and used for the discount lookup.
     */
    private val currentCategoryId: Int?
        get() = (categoryRecyclerView.adapter as? SelectionCategoryAdapter)?.getSelected()?.id

    /**
     * Same rule as currentCategoryId, applied to the product line list.
     */
    private val currentProductLineId: Int?
        get() = (productLineRecyclerView.adapter as? SelectionProductLineAdapter)?.getSelected()?.id

    /**
     * Builds the provider and the adapters as fragment fields rather than view fields, so a
     * re-created view in onViewCreated reattaches the same adapters and keeps their content and
     * selection.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The fragment is passed as the provider callback, so every request outcome below comes
        // back to this instance.
        dataProvider = ProductSearchDataProviderFactory.createProductSearchDataProviderFactory(context, lifecycle, workflowContext.authenticationProvider, this)

        // The result adapter gets the fragment as its callback, which routes a tapped result to
        // onSelected, and its own result data provider from the factory.
        resultRecyclerViewAdapter = ProductSearchResultAdapter(context)
        resultRecyclerViewAdapter.callback = this
        resultRecyclerViewAdapter.dataProvider = ProductSearchResultDataProviderFactory.createProductSearchResultDataProvider()

        categoryAdapter = SelectionAdapterFactory.createCategoryAdapter(this)

        productLineAdapter = SelectionAdapterFactory.createProductLineAdapter(this)

        // Categories are requested only when a customer reference exists, so the reference is not
        // forced here; without one, no category callback fires and the deep link is never handled.
        workflowContext.currentCustomer?.customerReference?.apply {
            dataProvider.getCategories(this, workflowContext.authenticationProvider)
        }

        // containsKey is checked rather than the value, so even a key holding an empty string
        // creates a handler.
        if (arguments?.containsKey("deepLink") == true) {
            deepLinkHandler = ProductSearchDeepLinkHandler()
            deepLinkHandler?.callback = this
        }
    }

    /**
     * Looks up every view the fragment keeps in lateinit fields; the callbacks that use these
     * fields depend on this having run.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        Log.d(this.javaClass.name, "Creating new view. Object: " + this)

        val view = inflater.inflate(R.layout.fragment_product_search, container, false)

        productFetchProgressBar = view.findViewById(R.id.product_search_progress_bar)
        paginationFetchProgressBar = view.findViewById(R.id.product_search_pagination_progress_bar)
        searchView = view.findViewById(R.id.product_search_search_view)
        categoryRecyclerView = view.findViewById(R.id.product_search_category_list)
        categoryFetchErrorTextView = view.findViewById(R.id.product_search_category_text)
        productLineRecyclerView = view.findViewById(R.id.product_search_product_lines_list)
        productLineFetchErrorTextView = view.findViewById(R.id.product_search_product_lines_text)
        resultRecyclerView = view.findViewById(R.id.product_search_results)
        resultCountTextView = view.findViewById(R.id.product_search_hits)

        discountInfo = view.findViewById(R.id.product_search_discount_info)
        // Looks up the discount for the selected category at click time; if the handler or the
        // discount is null, the click does nothing. The dialog is tagged with the discount's
        // idCategory.
        discountInfo.setOnClickListener {
            WorkflowLogic.discountHandler?.getDiscount(currentCategoryId)?.apply {
                context?.let {
                    val dialog = DiscountContentDialogFactory.create(it, this)
                    dialog.show(fragmentManager!!, idCategory.toString())
                }
            }
        }

        return view
    }

    /**
     * Wires the already built adapters and listeners onto the fresh views, then restores the hit
     * count and the discount banner from the current state.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setTitle(getString(R.string.toolbar_title_product_search))

        // init search view
        searchView.setListener(this)
        searchView.setHint(R.string.product_search_hint)

        // init categories recycler view
        val categoryDividerDrawable: Drawable? = context?.getDrawable(R.drawable.category_divider)
        // The divider decoration is added only when the drawable resolves; without it the list
        // still works, just without dividers.
        if (categoryDividerDrawable != null) {
            val itemDecoration = CategoryItemDecoration(categoryDividerDrawable)
            categoryRecyclerView.addItemDecoration(itemDecoration)
        }

        // Both selection lists scroll horizontally with a LinearLayoutManager; the data arrives
        // later through onCategoriesFetched.
        categoryRecyclerView.adapter = categoryAdapter
        val categoryLayoutManager = LinearLayoutManager(categoryRecyclerView.context)
        categoryLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
        categoryRecyclerView.layoutManager = categoryLayoutManager

        productLineRecyclerView.adapter = productLineAdapter
        val productLineLayoutManager = LinearLayoutManager(productLineRecyclerView.context)
        productLineLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
        productLineRecyclerView.layoutManager = productLineLayoutManager

        // init result recycler view
        val paginationScrollListener = PaginationScrollListener(resultRecyclerView)
        paginationScrollListener.callback = this
        resultRecyclerView.addOnScrollListener(paginationScrollListener)

        resultRecyclerView.layoutManager = LinearLayoutManager(context)
        resultRecyclerView.adapter = resultRecyclerViewAdapter

        // Shows the count the provider already holds, e.g. 0 gives the zero form of the plural
        // resource, so a re-created view does not lose the total.
        val resultCount = dataProvider.resultCount()
        resultCountTextView.text = resources.getQuantityString(R.plurals.customer_search_results, resultCount, resultCount)

        handleDiscountInfoVisibility()
    }

    override fun onStop() {
        super.onStop()
        dataProvider.cancelOngoingRequest()
    }

    /**
     * Hides the keyboard only when the change comes from the IME action. The compare uses the
     * passed string, but the fetch reads currentSearchString from the view, e.g. previous "abc"
     * and new text "abc " trims to "abc" and starts no fetch.
     */
    override fun onTextChanged(string: CharSequence?, fromImeAction: Boolean) {
        if (fromImeAction) {
            KeyboardHelper.hideKeyboard(activity, view)
        }

        val newString = string?.trim()
        Log.d(this.javaClass.simpleName, "Comparing new search string " + newString + " with previous string " + previousString)
        if (newString.toString() != previousString) {
            Log.d(this.javaClass.simpleName, "Fetching product for new text search " + newString)
            fetchProductsFor(
                currentSearchString,
                currentCustomerReference,
                currentCategoryId,
                currentProductLineId
            )
        }
    }

    /**
     * Nothing to show when the category request starts.
     */
    override fun onCategoryRequestStarted() {}

    /**
     * A selection always starts a new fetch, whatever previousString holds; the new selection is
     * read back from the adapters through currentCategoryId and currentProductLineId.
     */
    override fun onSelectedItem(viewModel: SelectionViewModel) {
        Log.d(this.javaClass.simpleName
            , "Item " + viewModel.description + " was selected. Fetching product with updated selection.")

        fetchProductsFor(
            currentSearchString,
            currentCustomerReference,
            currentCategoryId,
            currentProductLineId
        )
    }

    /**
     * Deselecting refetches in the same way, and the cleared selection reads as a null id.
     */
    override fun onDeselectItem(viewModel: SelectionViewModel) {
        Log.d(this.javaClass.simpleName
            , "Item " + viewModel.description + " was deselected. Fetching product with updated selection.")

        fetchProductsFor(
            currentSearchString,
            currentCustomerReference,
            currentCategoryId,
            currentProductLineId
        )
    }

    /**
     * Uses the same filters as the first page; the results are appended in onNextPageFetched, not
     * cleared.
     */
    override fun onNextPageShouldBeLoaded() {
        dataProvider.fetchNextPage(
            currentSearchString,
            currentCustomerReference,
            currentCategoryId,
            currentProductLineId,
            workflowContext.authenticationProvider
        )
    }

    /**
     * Tapping a result group opens its first product, the same path taken for a single search hit.
     */
    override fun onSelected(productGroup: ProductGroup) {
        showFirstOfProductGroup(productGroup)
    }

    /**
     * Dispatches on the status code: Constants.HTTP_UPGRADE_REQUIRED shows the upgrade view with
     * no retry; 503 parks the request and shows maintenance; 500 parks it and shows a server
     * error; any other code or a null response shows the inline category error text.
     */
    override fun onCategoryRequestFinishedWithError(request: Request, response: Response?) {
        val statusCode = response?.statusCode
        if (statusCode == null || statusCode != Constants.HTTP_UPGRADE_REQUIRED) {
            if (statusCode == null || statusCode != 503) {
                if (statusCode == null || statusCode != 500) {
                    showCategoryRequestError()
                } else {
                    dataProvider.delayCategoryRequest(request)
                    showServerErrorBlockAppView()
                }
            } else {
                dataProvider.delayCategoryRequest(request)
                showMaintenanceBlockAppView()
            }
        } else {
            showUpgradeVersionBlockAppView()
        }

        // The deep link is handled even after a failed category request, so its search text is
        // still applied without any selection lists.
        arguments?.apply {
            getString("deepLink", "")?.let { deepLinkHandler?.handleDeepLink(it) }
        }
    }

    /**
     * Parks the category request so the offline view's retry callback can replay it through
     * startDelayedRequest.
     */
    override fun onCategoryRequestNetworkError(request: Request) {
        dataProvider.delayCategoryRequest(request)
        showOfflineBlockAppView()
    }

    /**
     * A timeout parks nothing and starts no retry; it only shows the inline error and still
     * processes the deep link.
     */
    override fun onCategoryRequestTimedOut() {
        showCategoryRequestError()

        arguments?.apply {
            getString("deepLink", "")?.let { deepLinkHandler?.handleDeepLink(it) }
        }
    }

    override fun onCategoryRequestsCancelled() {}

    /**
     * Fills both lists on the UI thread, then handles the deep link, so the setSelected calls in
     * executeSearch act on adapters that already hold their items.
     */
    override fun onCategoriesFetched(categories: List<Category>, productLines: List<ProductLine>) {
        activity?.runOnUiThread {
            val list = categories.toMutableList()
            categoryRecyclerView.visibility = View.VISIBLE
            // The adapter is checked by type, so a list whose adapter is not the expected
            // selection adapter is left empty but still made visible.
            categoryRecyclerView.adapter.let {
                when (it) {
                    is SelectionCategoryAdapter -> it.show(list)
                }
            }

            categoryRecyclerView.scheduleLayoutAnimation()

            val productLineList = productLines.toMutableList()
            productLineRecyclerView.visibility = View.VISIBLE
            productLineRecyclerView.adapter.let {
                when (it) {
                    is SelectionProductLineAdapter -> it.show(productLineList)
                }
            }

            productLineRecyclerView.scheduleLayoutAnimation()

            arguments?.apply {
                getString("deepLink", "")?.let { deepLinkHandler?.handleDeepLink(it) }
            }
        }
    }

    /**
     * Refreshes the existing category items in place through update rather than replacing them
     * with show.
     */
    override fun onCategoriesUpdated(updatedCategories: List<Category>) {
        activity?.runOnUiThread {
            categoryRecyclerView.adapter.let {
                when (it) {
                    is SelectionCategoryAdapter -> it.update(updatedCategories)
                }
            }
        }
    }

    /**
     * Only the progress bar change is posted to the UI thread; the new page is appended after the
     * existing results instead of replacing them.
     */
    override fun onNextPageFetched(productGroupList: List<ProductGroup>) {
        activity?.runOnUiThread {
            paginationFetchProgressBar.visibility = View.GONE
        }

        resultRecyclerViewAdapter.appendSearchResults(productGroupList)
    }

    /**
     * Records the provider's searchContext as previousString, so typing the same text again later
     * does not refetch; the result count decides the path in handleProductResults.
     */
    override fun onProductsFetched(productGroupList: List<ProductGroup>, searchContext: String) {
        activity?.runOnUiThread {
            previousString = searchContext
            productFetchProgressBar.visibility = View.GONE
            handleProductResults(productGroupList)
            handleDiscountInfoVisibility()
        }
    }

    /**
     * Called separately from the result lists, so the total can change without the list, e.g. 12
     * hits shows the plural form for 12.
     */
    override fun onResultHitsUpdated(resultHits: Int) {
        Log.v(this.javaClass.name, "Showing new total: " + resultHits)
        activity?.runOnUiThread {
            val totalString = resources.getQuantityString(R.plurals.customer_search_results, resultHits, resultHits)
            resultCountTextView.text = totalString
        }
    }

    override fun onProductRequestStarted() {
        activity?.runOnUiThread {
            Log.d(this.javaClass.name, "Product request started.")
            productFetchProgressBar.visibility = View.VISIBLE
        }
    }

    /**
     * Same dispatch as the category error, but any other code or a null response only hides the
     * progress bar and shows no message.
     */
    override fun onProductRequestFinishedWithError(request: Request, response: Response?) {
        activity?.runOnUiThread {
            Log.d(this.javaClass.name, "Product request finished with error.")
            productFetchProgressBar.visibility = View.GONE
            val statusCode = response?.statusCode
            if (statusCode == null || statusCode != Constants.HTTP_UPGRADE_REQUIRED) {
                if (statusCode == null || statusCode != 503) {
                    if (statusCode != null && statusCode == 500) {
                        dataProvider.delayProductSearchRequest(request)
                        showServerErrorBlockAppView()
                    }
                } else {
                    dataProvider.delayProductSearchRequest(request)
                    showMaintenanceBlockAppView()
                }
            } else {
                showUpgradeVersionBlockAppView()
            }
        }
    }

    /**
     * Parks the product request so it is replayed when the offline view's retry callback fires.
     */
    override fun onProductRequestNetworkError(request: Request) {
        dataProvider.delayProductSearchRequest(request)
        showOfflineBlockAppView()
    }

    /**
     * A timeout is not retried; the bar is hidden and the old results stay.
     */
    override fun onProductRequestTimedOut() {
        activity?.runOnUiThread {
            Log.d(this.javaClass.name, "Product requests timed out.")
            productFetchProgressBar.visibility = View.GONE
        }
    }

    /**
     * Reached after cancelOngoingRequest in onStop, among other cases; both bars are hidden
     * because one cancel covers product and pagination requests.
     */
    override fun onProductRequestsCancelled() {
        activity?.runOnUiThread {
            Log.d(this.javaClass.name, "Product and pagination requests cancelled.")
            productFetchProgressBar.visibility = View.GONE
            paginationFetchProgressBar.visibility = View.GONE
        }
    }

    /**
     * The pagination bar is separate from the main product bar, so loading more pages keeps the
     * list in place.
     */
    override fun onPaginationRequestStarted() {
        activity?.runOnUiThread {
            Log.d(this.javaClass.name, "Pagination request started.")
            paginationFetchProgressBar.visibility = View.VISIBLE
        }
    }

    /**
     * Mirrors the product error handling, and a failed page is parked with the same
     * delayProductSearchRequest used for product searches.
     */
    override fun onPaginationRequestFinishedWithError(request: Request, response: Response?) {
        activity?.runOnUiThread {
            Log.d(this.javaClass.name, "Pagination request finished with error.")
            paginationFetchProgressBar.visibility = View.GONE
            val statusCode = response?.statusCode
            if (statusCode == null || statusCode != Constants.HTTP_UPGRADE_REQUIRED) {
                if (statusCode == null || statusCode != 503) {
                    if (statusCode != null && statusCode == 500) {
                        dataProvider.delayProductSearchRequest(request)
                        showServerErrorBlockAppView()
                    }
                } else {
                    dataProvider.delayProductSearchRequest(request)
                    showMaintenanceBlockAppView()
                }
            } else {
                showUpgradeVersionBlockAppView()
            }
        }
    }

    /**
     * Offline during paging parks the page request for a replay after the retry view closes.
     */
    override fun onPaginationRequestNetworkError(request: Request) {
        dataProvider.delayProductSearchRequest(request)
        showOfflineBlockAppView()
    }

    /**
     * The page is not retried here; a later scroll can call onNextPageShouldBeLoaded again.
     */
    override fun onPaginationRequestTimedOut() {
        activity?.runOnUiThread {
            Log.d(this.javaClass.name, "Pagination requests timed out.")
            paginationFetchProgressBar.visibility = View.GONE
        }
    }

    /**
     * Later fetches read workflowContext.authenticationProvider at call time, so storing it here
     * makes them use the new provider.
     */
    override fun onAuthenticationProviderUpdated(updatedAuthenticationProvider: AuthenticationProvider) {
        workflowContext.authenticationProvider = updatedAuthenticationProvider
    }

    /**
     * Hides both bars because a parse failure may come from either request type; nothing is
     * parked, so no retry follows.
     */
    override fun onResponseParsingError(request: Request) {
        Log.e(this.javaClass.name, "Response parsing failed.")
        activity?.runOnUiThread {
            Log.d(this.javaClass.name, "Pagination requests timed out.")
            productFetchProgressBar.visibility = View.GONE
            paginationFetchProgressBar.visibility = View.GONE
        }
    }

    /**
     * The upgrade view gets no retry callback, so no parked request is replayed from here.
     */
    private fun showUpgradeVersionBlockAppView() {
        WorkflowHandlerFactory.createWorkflowHandler().showUpgradeVersionBlockAppView(fragmentManager, android.R.id.content)
    }

    /**
     * Does nothing when the fragment has no context. The status request handler and the retry
     * interval go to the block view; when it is dismissed, the callback removes it and replays the
     * request parked just before this call.
     */
    private fun showMaintenanceBlockAppView() {
        context?.apply {
            val statusRequestHandler = RequestHandlerFactory.createStatusRequestHandler(this, lifecycle)
            // Falls back to the default interval when settings or their config are missing.
            val maintenanceRetryInterval = workflowContext.settings?.config?.retryInterval ?: Constants.BLOCK_APP_DEFAULT_RETRY_INTERVAL_MS
            WorkflowHandlerFactory.createWorkflowHandler().showRetryBlockAppView(BlockAppType.MAINTENANCE, fragmentManager, android.R.id.content, statusRequestHandler, maintenanceRetryInterval) { appView ->
                fragmentManager?.beginTransaction()?.remove(appView)?.commit()
                dataProvider.startDelayedRequest()
            }
        }
    }

    /**
     * Same flow as the maintenance view, only with the SERVER_ERROR type.
     */
    private fun showServerErrorBlockAppView() {
        context?.apply {
            val statusRequestHandler = RequestHandlerFactory.createStatusRequestHandler(this, lifecycle)
            val maintenanceRetryInterval = workflowContext.settings?.config?.retryInterval ?: Constants.BLOCK_APP_DEFAULT_RETRY_INTERVAL_MS
            WorkflowHandlerFactory.createWorkflowHandler().showRetryBlockAppView(BlockAppType.SERVER_ERROR, fragmentManager, android.R.id.content, statusRequestHandler, maintenanceRetryInterval) { appView ->
                fragmentManager?.beginTransaction()?.remove(appView)?.commit()
                dataProvider.startDelayedRequest()
            }
        }
    }

    /**
     * Same flow again with the OFFLINE type, called after a network error has parked the failed
     * request.
     */
    private fun showOfflineBlockAppView() {
        context?.apply {
            val statusRequestHandler = RequestHandlerFactory.createStatusRequestHandler(this, lifecycle)
            val maintenanceRetryInterval = workflowContext.settings?.config?.retryInterval ?: Constants.BLOCK_APP_DEFAULT_RETRY_INTERVAL_MS
            WorkflowHandlerFactory.createWorkflowHandler().showRetryBlockAppView(BlockAppType.OFFLINE, fragmentManager, android.R.id.content, statusRequestHandler, maintenanceRetryInterval) { appView ->
                fragmentManager?.beginTransaction()?.remove(appView)?.commit()
                dataProvider.startDelayedRequest()
            }
        }
    }

    /**
     * The banner depends on the selected category, so it is refreshed after each product fetch; a
     * discount with no name falls back to the default discount string.
     */
    private fun handleDiscountInfoVisibility() {
        val currentDiscount = WorkflowLogic.discountHandler?.getDiscount(currentCategoryId)

        if (currentDiscount != null) {
            discountInfo.visibility = View.VISIBLE
            discountInfo.text = currentDiscount.name ?: context?.getString(R.string.discount_default_name)
        } else {
            discountInfo.visibility = View.GONE
        }
    }

    /**
     * The number of groups picks the path: 0 empties the list, 1 fills it and opens that group's
     * first product, and 2 or more show the list from the top.
     */
    private fun handleProductResults(productGroupList: List<ProductGroup>) {
        when (productGroupList.size) {
            0 -> handleNoResults(productGroupList)
            1 -> handleSpecificResult(productGroupList)
            else -> handleMultipleResults(productGroupList)
        }
    }

    /**
     * Scrolls back to the first row so a new search never opens in the middle of the old scroll
     * position.
     */
    private fun handleMultipleResults(productGroupList: List<ProductGroup>) {
        Log.i(this.javaClass.name, "Found multiple results. Showing result list.")
        resultRecyclerViewAdapter.setSearchResults(productGroupList)
        resultRecyclerView.scheduleLayoutAnimation()
        resultRecyclerView.scrollToPosition(0)
    }

    /**
     * The list is still filled before navigating, so returning from the product details shows the
     * single hit.
     */
    private fun handleSpecificResult(productGroupList: List<ProductGroup>) {
        Log.v(this.javaClass.name, "Found exactly one Result.")
        resultRecyclerViewAdapter.setSearchResults(productGroupList)
        showFirstOfProductGroup(productGroupList.first())
    }

    /**
     * Setting the empty list clears the old results on screen.
     */
    private fun handleNoResults(productGroupList: List<ProductGroup>) {
        Log.v(this.javaClass.name, "Handle no results")
        resultRecyclerViewAdapter.setSearchResults(productGroupList)
        resultRecyclerView.scheduleLayoutAnimation()
    }

    /**
     * The group and its first abstract are both passed on, along with the fragment's container and
     * workflowContext.
     */
    private fun showFirstOfProductGroup(productGroup: ProductGroup) {
        // A group whose productAbstracts is null or empty opens nothing.
        productGroup.productAbstracts?.firstOrNull()?.apply {
            Log.d(this@ProductSearchFragment.javaClass.name, "Showing Productname: " + productGroup.productName + ".")
            WorkflowHandlerFactory.createWorkflowHandler().navigateToProductDetails(
                container, productGroup, this, workflowContext)
        }
    }

    /**
     * Both lists come from one category request, so a failure hides both and shows both error
     * texts.
     */
    private fun showCategoryRequestError() {
        categoryRecyclerView.visibility = View.GONE
        categoryFetchErrorTextView.visibility = View.VISIBLE
        categoryFetchErrorTextView.text = getString(R.string.product_search_category_fetching_error)

        productLineRecyclerView.visibility = View.GONE
        productLineFetchErrorTextView.visibility = View.VISIBLE
        productLineFetchErrorTextView.text = getString(R.string.product_search_product_line_fetching_error)
    }

    /**
     * Clears the results and resets the count to the zero plural before the request, so stale hits
     * are never shown with new filters; the real total arrives through onResultHitsUpdated.
     */
    private fun fetchProductsFor(searchString: String, customerReference: String, categoryId: Int?, productLineId: Int?) {
        activity?.runOnUiThread {
            resultRecyclerViewAdapter.clearSearchResults()
            resultCountTextView.text = resources.getQuantityString(R.plurals.customer_search_results, 0, 0)
        }

        dataProvider.fetchProducts(searchString, customerReference, categoryId, productLineId, workflowContext.authenticationProvider)
    }

    /**
     * Each deep link value is applied only when it is present; category and product line ids
     * arrive as strings and go straight to the adapters' setSelected.
     */
    override fun executeSearch(productId: String?, categoryId: String?, productLineId: String?) {
        productId?.apply {
            searchView.setText(productId)
        }

        categoryId?.apply {
            categoryAdapter.setSelected(categoryId)
        }

        productLineId?.apply {
            productLineAdapter.setSelected(productLineId)
        }
    }
}
