/*
 * Contract for a list-style customer search screen: results are stored with
 * updateCustomerSearchResults, then count and per-position text or customer are read back by
 * index.
 */
package com.dalrorex.b2bshop.dataprovider.customer

import com.dalrorex.b2bshop.model.domain.Customer

interface CustomerSearchDataProvider {

    fun titleForPosition(position: Int): String?
    fun productLineForPosition(position: Int): String
    fun streetForPosition(position : Int) : String
    fun cityForPosition(position: Int): String?
    fun customerSearchResultCount(): Int
    /**
     * Replaces the whole result set used by every position lookup.
     */
    fun updateCustomerSearchResults(newResults: MutableList<Customer>)

    fun customerAtPosition(position: Int): Customer?

}
