/*
 * Turns a stored list of Customer results into display strings for each list position, filling
 * string resources from the given context. updateCustomerSearchResults must be called first. Until
 * then, titles and cities come back null, product line and street fall back to placeholders, the
 * count is zero and the customer lookup returns null. Every position method indexes the list
 * directly, so a position outside 0 until size throws IndexOutOfBoundsException.
 */
package com.dalrorex.b2bshop.dataprovider.customer

import android.content.Context
import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.model.domain.Customer

class CustomerSearchDataProviderImpl(private val context : Context) : CustomerSearchDataProvider {

    /**
     * Null means no search has been delivered yet. It is distinct from an empty list, though both
     * report a count of zero.
     */
    private var customerResults : MutableList<Customer>? = null



    /**
     * Returns null only while no results are set. Otherwise it formats company and customer
     * reference into the title template.
     */
    override fun titleForPosition(position: Int): String? {
        var cell : String? = null
        customerResults?.let { results ->
            val result = results[position]
            result?.let {
                // A missing company or customer reference is each replaced by the not-available
                // text, so the title template always gets two arguments.
                val company = if (result.company != null) result.company else context.getString(R.string.general_not_available)
                val customerNumber = result.customerReference ?: context.getString(R.string.general_not_available)

                cell = context.getString(R.string.customer_search_cell_title, company, customerNumber)
            }
        }
        return cell
    }


    override fun productLineForPosition(position: Int): String {
        // The default is the product line template wrapped around the not-available text, not the
        // bare placeholder, so the label prefix stays visible.
        var productLine : String = context.getString(R.string.customer_search_cell_product_line, context.getString(R.string.general_not_available))
        customerResults?.let { results ->
            val result = results[position]
            result?.let {
                result.productLineNumber?.let {
                    productLine = context.getString(R.string.customer_search_cell_product_line, result.productLineNumber)
                }
            }
        }
        return productLine
    }

    override fun streetForPosition(position: Int): String {
        // Unlike the product line, the fallback here is the bare not-available text; only a real
        // street goes through the street template.
        var street : String = context.getString(R.string.general_not_available)
        customerResults?.let { results ->
            val result = results[position]
            result?.let {
                result.defaultAddress?.street?.let {
                    street = context.getString(R.string.customer_search_cell_street, result.defaultAddress?.street)
                }
            }
        }
        return street
    }


    override fun cityForPosition(position: Int): String? {
        var city : String? = null
        customerResults?.let { results ->
            val result = results[position]
            result?.let {
                // Zip code and city must both be present. If either is missing, the whole line
                // becomes not-available rather than half an address.
                if (result.defaultAddress?.zipCode != null && result.defaultAddress?.city != null) {
                    city = context.getString(R.string.customer_search_cell_city, result.defaultAddress?.zipCode, result.defaultAddress?.city)
                }
                else {
                    city = context.getString(R.string.general_not_available)
                }
            }
        }
        return city
    }


    /**
     * Returns 0 both for no results yet and for an empty result list.
     */
    override fun customerSearchResultCount(): Int {
        customerResults?.let {
            return it.size
        }
        return 0
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show up in every lookup.
     */
    override fun updateCustomerSearchResults(newResults: MutableList<Customer>) {
        this.customerResults = newResults
    }

    /**
     * Null only while no results are set; with results, an out-of-range position throws.
     */
    override fun customerAtPosition(position: Int): Customer? {
        customerResults?.let {
            return it[position]
        }
        return null
    }



}
