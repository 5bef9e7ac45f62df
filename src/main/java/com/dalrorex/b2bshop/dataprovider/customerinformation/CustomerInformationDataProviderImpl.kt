/*
 * Formats one fixed Customer into detail-screen strings, substituting the no-value resource for
 * any missing field so no method returns null. Default, shipping and billing addresses each yield
 * a street line and a zip-and-city line. The city lines fill the same city template with two
 * arguments.
 */
package com.dalrorex.b2bshop.dataprovider.customerinformation

import android.content.Context
import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.model.domain.Customer

class CustomerInformationDataProviderImpl(private val context: Context, private val customer: Customer) : CustomerInformationDataProvider {
    override fun customerName(): String {
        // A company-less customer shows only the no-value text.
        return customer.company ?: context.getString(R.string.general_no_value)
    }

    override fun customerProductLine(): String {
        val productLineNumber = customer.productLineNumber ?: context.getString(R.string.general_no_value)
        // A missing number is replaced before formatting, so the product line template is still
        // applied, around the no-value text.
        return context.getString(R.string.customer_information_product_line, productLineNumber)
    }

    override fun customerStreet(): String {
        return customer.defaultAddress?.street ?: context.getString(R.string.general_no_value)
    }

    override fun customerCity(): String {
        // Zip and city fall back independently. A customer with a city but no zip code gets the
        // no-value text in the first slot and the real city in the second.
        val zipCode = customer.defaultAddress?.zipCode ?: context.getString(R.string.general_no_value)
        val city = customer.defaultAddress?.city ?: context.getString(R.string.general_no_value)

        return context.getString(R.string.customer_information_city, zipCode, city)
    }

    override fun contactPartnerPhone(): String {
        // This and the mail method ignore the customer and always return the no-value text.
        return context.getString(R.string.general_no_value)
    }

    override fun contactPartnerMail(): String {
        return context.getString(R.string.general_no_value)
    }

    override fun shippingAddressCity(): String {
        // Same independent fallback as the customer city, read from the default shipping address;
        // a null address makes both parts fall back.
        val zipCode = customer.defaultShippingAddress?.zipCode ?: context.getString(R.string.general_no_value)
        val city = customer.defaultShippingAddress?.city ?: context.getString(R.string.general_no_value)

        return context.getString(R.string.customer_information_city, zipCode, city)
    }

    override fun shippingAddressStreet(): String {
        return customer.defaultShippingAddress?.street ?: context.getString(R.string.general_no_value)

    }

    override fun billingAddressCity(): String {

        // Billing counterpart of the shipping city, read from the default billing address.
        val zipCode = customer.defaultBillingAddress?.zipCode ?: context.getString(R.string.general_no_value)
        val city = customer.defaultBillingAddress?.city ?: context.getString(R.string.general_no_value)

        return context.getString(R.string.customer_information_city, zipCode, city)
    }

    override fun billingAddressStreet(): String {
        return customer.defaultBillingAddress?.street ?: context.getString(R.string.general_no_value)
    }


}
