/*
 * Builds the real detail provider from a context and the customer to display.
 */
package com.dalrorex.b2bshop.dataprovider.customerinformation

import android.content.Context
import com.dalrorex.b2bshop.model.domain.Customer

object CustomerInformationDataProviderFactory {
    fun createCustomerInformationDataProvider(context: Context, customer: Customer) : CustomerInformationDataProvider {
        return CustomerInformationDataProviderImpl(context, customer)
    }
}
