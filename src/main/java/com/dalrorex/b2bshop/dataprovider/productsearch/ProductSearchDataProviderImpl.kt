/*
 * Product search data provider that routes work to two handlers and collapses their events into
 * one callback. Product searches and paging go through a ProductSearchRequestHelper that wraps the
 * search handler. Category loads go straight to the category handler, with this class registered
 * as its listener. Each outgoing call first pushes the given authentication provider into the
 * handler, then starts the request. Incoming events are forwarded, often dropping the request
 * argument. Only a completed first-page search changes state here: the stored result count and the
 * global discounts.
 */
package com.dalrorex.b2bshop.dataprovider.productsearch

import com.dalrorex.b2bshop.WorkflowLogic
import com.dalrorex.b2bshop.authentication.AuthenticationProvider
import com.dalrorex.b2bshop.handler.productsearch.ProductSearchRequestHelper
import com.dalrorex.b2bshop.handler.productsearch.ProductSearchRequestHelperCallback
import com.dalrorex.b2bshop.handler.requestDelay.RequestDelayHandler
import com.dalrorex.b2bshop.model.domain.Category
import com.dalrorex.b2bshop.model.domain.Discount
import com.dalrorex.b2bshop.model.domain.ProductGroup
import com.dalrorex.b2bshop.model.domain.ProductLine
import com.dalrorex.b2bshop.webservice.Request
import com.dalrorex.b2bshop.webservice.Response
import com.dalrorex.b2bshop.webservice.requesthandler.CategoryRequestHandler
import com.dalrorex.b2bshop.webservice.requesthandler.CategoryRequestHandlerListener
import com.dalrorex.b2bshop.webservice.requesthandler.ProductGroupSearchRequestHandler

class ProductSearchDataProviderImpl(private var searchRequestHandler: ProductGroupSearchRequestHandler,
                                    private var categoryHandler: CategoryRequestHandler) :
        ProductSearchDataProvider,
        ProductSearchRequestHelperCallback,
        CategoryRequestHandlerListener {

    /**
     * Holds requests parked by the delay methods until startDelayedRequest is called.
     */
    private val delayHandler = RequestDelayHandler()

    /**
     * While null, every event from the handlers is silently dropped.
     */
    var callback: ProductSearchDataProviderCallback? = null

    /**
     * The helper is built once during construction around the search handler given at that time,
     * and reports its search and pagination events back to this object.
     */
    private var requestHelper = ProductSearchRequestHelper(searchRequestHandler).apply { callback = this@ProductSearchDataProviderImpl }

    /**
     * Starts at 0. Only a first-page search result changes it, so next-page loads leave it as is.
     */
    private var resultCount = 0

    /**
     * Without this registration, category results and errors would never reach the callback.
     */
    init {
        categoryHandler.apply {
            listener = this@ProductSearchDataProviderImpl
        }
    }

    /**
     * The authentication provider is updated before the fetch so the new request uses the caller's
     * current credentials. A null value is passed through as well.
     */
    override fun fetchProducts(searchString: String, customerReference: String, categoryId: Int?, productLineId: Int?, authenticationProvider: AuthenticationProvider?) {
        requestHelper.updateAuthenticationProvider(authenticationProvider)
        requestHelper.fetchProducts(searchString, customerReference, categoryId, productLineId)

    }

    override fun fetchNextPage(searchString: String, customerReference: String, categoryId: Int?, productLineId: Int?, authenticationProvider: AuthenticationProvider?) {
        requestHelper.updateAuthenticationProvider(authenticationProvider)
        requestHelper.fetchNextPage(searchString, customerReference, categoryId, productLineId)

    }

    override fun getCategories(customerReference: String, authenticationProvider: AuthenticationProvider?) {
        categoryHandler.authenticationProvider = authenticationProvider
        categoryHandler.getCategories(customerReference)
    }

    /**
     * Cancels both the search or paging request and every category request. The handlers then
     * report cancellation through their cancelled events.
     */
    override fun cancelOngoingRequest() {
        requestHelper.cancelOngoingRequest()
        categoryHandler.cancelAllRequests()
    }

    override fun resultCount(): Int {
        return resultCount
    }

    override fun onCategoriesUpdated(updatedCategories: List<Category>) {
        callback?.onCategoriesUpdated(updatedCategories)
    }

    /**
     * Steps run in a fixed order. The count is stored and reported first, then discounts go to the
     * global handler, then products are forwarded. A callback that reads resultCount() inside
     * onProductsFetched therefore already sees the new total, for example 120 for a search
     * returning 20 groups out of 120. If WorkflowLogic.discountHandler is null, the discounts are
     * dropped.
     */
    override fun onProductsFetched(productGroupList: List<ProductGroup>, total: Int, searchContext: String, discounts: List<Discount>) {
        resultCount = total
        callback?.onResultHitsUpdated(total)
        WorkflowLogic.discountHandler?.setDiscounts(discounts)
        callback?.onProductsFetched(productGroupList, searchContext)
    }

    override fun onNextPageFetched(productGroupList: List<ProductGroup>) {
        callback?.onNextPageFetched(productGroupList)
    }

    /**
     * The request is paired with its own handler, so startDelayedRequest later sends it through
     * the category handler.
     */
    override fun delayCategoryRequest(request: Request) {
        delayHandler.delayRequest(categoryHandler, request)
    }

    override fun delayProductSearchRequest(request: Request) {
        delayHandler.delayRequest(searchRequestHandler, request)
    }

    override fun startDelayedRequest() {
        delayHandler.startDelayedRequest()
    }

    override fun onSearchRequestStarted(request: Request) {
        callback?.onProductRequestStarted()
    }

    override fun onSearchRequestFinishedWithError(request: Request, response: Response?) {
        callback?.onProductRequestFinishedWithError(request, response)
    }

    override fun onSearchRequestNetworkError(request: Request) {
        callback?.onProductRequestNetworkError(request)
    }

    /**
     * The request is not forwarded, so the callback cannot tell which search timed out.
     */
    override fun onSearchRequestTimedOut(request: Request) {
        callback?.onProductRequestTimedOut()
    }

    override fun onSearchRequestsCancelled() {
        callback?.onProductRequestsCancelled()
    }

    override fun onPaginationRequestStarted(request: Request) {
        callback?.onPaginationRequestStarted()
    }

    override fun onPaginationRequestFinishedWithError(request: Request, response: Response?) {
        callback?.onPaginationRequestFinishedWithError(request, response)
    }

    override fun onPaginationRequestNetworkError(request: Request) {
        callback?.onPaginationRequestNetworkError(request)
    }

    override fun onPaginationRequestTimedOut(request: Request) {
        callback?.onPaginationRequestTimedOut()
    }

    /**
     * These generic-named methods are the category handler's listener events, and each is mapped
     * to its category-specific callback.
     */
    override fun onRequestStarted(request: Request) {
        callback?.onCategoryRequestStarted()
    }

    override fun onRequestFinishedWithError(request: Request, response: Response?) {
        callback?.onCategoryRequestFinishedWithError(request, response)
    }

    override fun onNetworkError(request: Request) {
        callback?.onCategoryRequestNetworkError(request)
    }

    override fun onRequestTimedOut(request: Request) {
        callback?.onCategoryRequestTimedOut()
    }

    override fun onCategoriesFetched(categories: List<Category>, productLines: List<ProductLine>) {
        callback?.onCategoriesFetched(categories, productLines)
    }

    override fun onRequestsCancelled() {
        callback?.onCategoryRequestsCancelled()
    }

    override fun onAuthenticationProviderUpdated(updatedAuthenticationProvider: AuthenticationProvider) {
        callback?.onAuthenticationProviderUpdated(updatedAuthenticationProvider)
    }

    /**
     * All three parsing error sources below map to the same callback event.
     */
    override fun onPaginationResponseParsingError(request: Request) {
        callback?.onResponseParsingError(request)
    }

    override fun onSearchResponseParsingError(request: Request) {
        callback?.onResponseParsingError(request)
    }

    override fun onResponseParsingError(request: Request) {
        callback?.onResponseParsingError(request)
    }
}
