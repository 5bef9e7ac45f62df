/*
 * Builds the product search URL: path, search text, an optional customer, category, product line
 * and page, then the result option.
 */
package com.dalrorex.b2bshop.webservice.urlbuilder

import com.dalrorex.b2bshop.Logic
import com.dalrorex.b2bshop.webservice.requesthandler.ProductGroupResultOption

class ProductSearchUrlBuilder(
        searchString: String,
        customerReference: String,
        categoryId: Int?,
        productLineId: Int?,
        result: ProductGroupResultOption,
        page: Int?
) : DalroRexUrlBuilder() {
    init {
        appendContextPath(Logic.webServiceConstantsProvider.contextPathProduct)
        addQueryParameter(Logic.webServiceConstantsProvider.queryParameterQ, searchString)
        addCustomerReference(customerReference)
        // Null filters are omitted; for example, categoryId 12 adds its parameter as "12", while
        // null adds nothing.
        categoryId?.let { addQueryParameter(Logic.webServiceConstantsProvider.queryParameterCategory, it.toString()) }
        productLineId?.let { addQueryParameter(Logic.webServiceConstantsProvider.queryParameterProductLine, it.toString()) }
        page?.let { addQueryParameter(Logic.webServiceConstantsProvider.queryParameterPage, it.toString()) }
        // Always appended last, as the option's toString text in lowercase.
        addQueryParameter(Logic.webServiceConstantsProvider.queryParameterResult, result.toString().lowercase())
    }
}
