/*
 * Displays customer search results from a CustomerSearchDataProvider, each cell showing title,
 * product line, street and city text looked up by position. A tap resolves the Customer at that
 * position and passes it to the callback, which is set after construction rather than passed in.
 */
package com.dalrorex.b2bshop.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.dataprovider.customer.CustomerSearchDataProvider

class CustomerSearchRecyclerViewAdapter(
    private val dataProvider: CustomerSearchDataProvider
) : RecyclerView.Adapter<CustomerSearchRecyclerViewAdapter.ViewHolder>() {

    var callback: CustomerSearchRecyclerViewAdapterCallback? = null

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val titleTextView : TextView = view.findViewById(R.id.customer_search_result_title)
        val productLineTextView : TextView = view.findViewById(R.id.customer_search_result_product_line)
        val streetTextView : TextView = view.findViewById(R.id.customer_search_result_street)
        val cityTextView : TextView = view.findViewById(R.id.customer_search_result_city)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_customer_search_result, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The customer is fetched at tap time, not at bind time; if the provider returns null for
        // that position, the callback is not called.
        holder.view.setOnClickListener { dataProvider.customerAtPosition(position)?.let { callback?.onClickCustomer(it) } }
        holder.titleTextView.text = dataProvider.titleForPosition(position)
        holder.productLineTextView.text = dataProvider.productLineForPosition(position)
        holder.streetTextView.text = dataProvider.streetForPosition(position)
        holder.cityTextView.text = dataProvider.cityForPosition(position)
    }

    /**
     * The provider's result count sets the row count, so zero results give an empty list.
     */
    override fun getItemCount(): Int {
        return dataProvider.customerSearchResultCount()
    }
}
