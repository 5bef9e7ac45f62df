package com.dalrorex.b2bshop.webservice.urlbuilder

import com.dalrorex.b2bshop.Logic

abstract class DalroRexUrlBuilder : BaseUrlBuilder() {
    /**
     * Sends the reference under the queryParameterC key.
     */
    fun addCustomerReference(customerReference: String) {
        if ("AAPP" == "AAPP") {
            addQueryParameter(Logic.webServiceConstantsProvider.queryParameterC, customerReference)
        }
    }
}
