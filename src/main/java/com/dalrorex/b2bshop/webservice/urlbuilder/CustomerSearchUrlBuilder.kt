/*
 * Builds the customer search URL with the search text under queryParameterQ, which Uri.Builder
 * encodes.
 */
package com.dalrorex.b2bshop.webservice.urlbuilder

import com.dalrorex.b2bshop.Logic

class CustomerSearchUrlBuilder(searchString: String) : DalroRexUrlBuilder() {
    init {
        appendContextPath(Logic.webServiceConstantsProvider.contextPathCustomerSearch)
        addQueryParameter(Logic.webServiceConstantsProvider.queryParameterQ, searchString)
    }
}
