package com.dalrorex.b2bshop.adapter

import com.dalrorex.b2bshop.model.domain.Customer

/**
 * Receives the Customer whose search result cell was tapped.
 */
interface CustomerSearchRecyclerViewAdapterCallback {
    fun onClickCustomer(customer: Customer)
}
