/*
 * Receives a product group search result. searchContext is the request id, which is either the
 * caller's requestId or the search text; categories and pagination are null when the response
 * lacks them.
 */
package com.dalrorex.b2bshop.webservice.requesthandler

import com.dalrorex.b2bshop.model.Pagination
import com.dalrorex.b2bshop.model.domain.Category
import com.dalrorex.b2bshop.model.domain.Discount
import com.dalrorex.b2bshop.model.domain.ProductGroup

interface ProductGroupSearchRequestHandlerListener : RequestHandlerListener {

    fun onProductGroupListFetched(productGroupList: List<ProductGroup>, discounts: List<Discount>, categories: List<Category>?,
                                  searchContext: String, pagination: Pagination?)

}
