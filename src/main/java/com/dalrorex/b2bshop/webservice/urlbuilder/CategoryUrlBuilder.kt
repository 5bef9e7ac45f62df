/*
 * Builds the category URL; Uri.Builder keeps path and query apart, so adding the customer
 * parameter first is harmless.
 */
package com.dalrorex.b2bshop.webservice.urlbuilder

import com.dalrorex.b2bshop.Logic

class CategoryUrlBuilder(customerReference: String) : DalroRexUrlBuilder() {
    init {
        addCustomerReference(customerReference)
        appendContextPath(Logic.webServiceConstantsProvider.contextPathCategory)
    }
}
