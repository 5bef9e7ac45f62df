/*
 * Adds the success callback for category requests, which receives the parsed categories and
 * product lines, empty when absent.
 */
package com.dalrorex.b2bshop.webservice.requesthandler

import com.dalrorex.b2bshop.model.domain.Category
import com.dalrorex.b2bshop.model.domain.ProductLine

interface CategoryRequestHandlerListener : RequestHandlerListener {
    fun onCategoriesFetched(categories: List<Category>, productLines: List<ProductLine>)
}
