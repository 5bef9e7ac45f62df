/*
 * Callback contract through which CustomerRequestHandler delivers customer search results.
 */
package com.dalrorex.b2bshop.webservice.requesthandler

import com.dalrorex.b2bshop.model.domain.Customer

interface CustomerRequestHandlerListener : RequestHandlerListener {

    fun onCustomerListFetched(customerList: List<Customer>)
}
