/*
 * Adds the customer-reference parameter for every DalroRex builder, but only in APP_MODE_AAPP
 * builds.
 */
package com.dalrorex.b2bshop.webservice.urlbuilder

import com.dalrorex.b2bshop.BuildConfig
import com.dalrorex.b2bshop.Logic
import com.dalrorex.b2bshop.util.Constants

abstract class DalroRexUrlBuilder : BaseUrlBuilder() {
    fun addCustomerReference(customerReference: String) {
        // In any other mode the argument is ignored and no parameter appears.
        if (BuildConfig.APP_MODE == Constants.APP_MODE_AAPP) {
            addQueryParameter(Logic.webServiceConstantsProvider.queryParameterC, customerReference)
        }
    }
}
