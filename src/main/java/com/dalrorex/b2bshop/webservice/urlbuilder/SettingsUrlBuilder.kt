/*
 * Builds the settings URL, adding the customer reference first in APP_MODE_AAPP builds.
 */
package com.dalrorex.b2bshop.webservice.urlbuilder

import com.dalrorex.b2bshop.Logic

class SettingsUrlBuilder(customerReference: String) : DalroRexUrlBuilder() {
    init {
        addCustomerReference(customerReference)
        appendContextPath(Logic.webServiceConstantsProvider.contextPathSettings)
    }
}
