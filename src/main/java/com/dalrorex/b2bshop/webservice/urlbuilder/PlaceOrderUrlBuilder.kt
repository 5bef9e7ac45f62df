/*
 * Builds the place-order URL; the customer parameter is added only in APP_MODE_AAPP builds.
 */
package com.dalrorex.b2bshop.webservice.urlbuilder

import com.dalrorex.b2bshop.Logic

class PlaceOrderUrlBuilder(customerReference: String) : DalroRexUrlBuilder() {
    init {
        appendContextPath(Logic.webServiceConstantsProvider.contextPathPlaceOrder)
        addCustomerReference(customerReference)
    }
}
