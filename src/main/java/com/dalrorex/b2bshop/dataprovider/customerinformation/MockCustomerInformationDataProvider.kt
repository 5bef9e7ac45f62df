/*
 * Supplies fixed sample strings for the customer detail screen without needing a Customer. Only
 * the product line and the three city lines use the context, to fill the same templates the real
 * provider uses. The other values are plain literals.
 */
package com.dalrorex.b2bshop.dataprovider.customerinformation

import android.content.Context
import com.dalrorex.b2bshop.R

class MockCustomerInformationDataProvider(private val context: Context) : CustomerInformationDataProvider {
    override fun customerName(): String {
        return "Modehaus Mustermann GmbH & Co. GK"
    }

    override fun customerProductLine(): String {
        // Goes through the product line template like the real provider, so the label formatting
        // matches real data.
        return context.getString(R.string.customer_information_product_line, "10")
    }

    override fun customerStreet(): String {
        return "Musterstraße 12"
    }

    override fun customerCity(): String {
        // Shipping and billing city below reuse this same zip and city pair.
        return context.getString(R.string.customer_information_city, "123456", "Musterhausen")
    }

    /**
     * Unlike the real provider, which always shows the no-value text, the mock returns concrete
     * contact values.
     */
    override fun contactPartnerPhone(): String {
        return "0123 123456789"
    }

    override fun contactPartnerMail(): String {
        return "info@store.example"
    }

    override fun shippingAddressCity(): String {
        return context.getString(R.string.customer_information_city, "123456", "Musterhausen")
    }

    override fun shippingAddressStreet(): String {
        return "Musterstraße 12"
    }

    override fun billingAddressCity(): String {
        return context.getString(R.string.customer_information_city, "123456", "Musterhausen")
    }

    override fun billingAddressStreet(): String {
        return "Musterstraße 12"
    }


}
