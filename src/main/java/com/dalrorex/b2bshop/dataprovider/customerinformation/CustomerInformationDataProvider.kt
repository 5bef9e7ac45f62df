/*
 * Contract for a customer detail screen: each method returns one ready-to-show string, with no
 * arguments and no null results.
 */
package com.dalrorex.b2bshop.dataprovider.customerinformation

interface CustomerInformationDataProvider {

    fun customerName() : String
    fun customerProductLine() : String
    fun customerStreet() : String
    fun customerCity() : String
    fun contactPartnerPhone() : String
    fun contactPartnerMail() : String
    fun shippingAddressCity() : String
    fun shippingAddressStreet() : String
    fun billingAddressCity() : String
    fun billingAddressStreet() : String
}
