/*
 * Builds the contextPathLegal URL for a customer, with the default locale as a parameter.
 */
package com.dalrorex.b2bshop.webservice.urlbuilder

import com.dalrorex.b2bshop.Logic

import java.util.Locale

class DocumentsUrlBuilder(customerReference: String) : DalroRexUrlBuilder() {
    init {
        addCustomerReference(customerReference)
        appendContextPath(Logic.webServiceConstantsProvider.contextPathLegal)
        addQueryParameter(Logic.webServiceConstantsProvider.queryParameterL,
                Locale.getDefault().toString())
    }
}
