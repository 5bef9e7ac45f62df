/*
 * Shows the product groups found by a search as rows and passes a tap on a row to an optional
 * callback. The list lives in the data provider's dataSource. The append, replace and clear
 * methods change it and then notify RecyclerView. Each bind builds a
 * ProductSearchResultCellDataProvider for the group and fills the row from it: the texts, the
 * label, the price colour, the discount styling and a nested horizontal colour list. While no data
 * provider is set, the list has no rows.
 */
package com.dalrorex.b2bshop.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.dataprovider.productsearch.ProductSearchResultCellDataProvider
import com.dalrorex.b2bshop.dataprovider.productsearch.ProductSearchResultDataProvider
import com.dalrorex.b2bshop.model.domain.ProductGroup
import com.dalrorex.b2bshop.view.LazyLoadingImageView

class ProductSearchResultAdapter(private val context: Context) : RecyclerView.Adapter<ProductSearchResultAdapter.ViewHolder>() {

    // MARK: - Data provider
    var dataProvider: ProductSearchResultDataProvider? = null

    // MARK: - Callback
    var callback: ProductSearchResultAdapterCallback? = null

    /**
     * Appends to the existing list and announces only the new range. For example, with 10 items
     * shown and 5 appended, positions 10 to 14 are reported as inserted. Without a data provider
     * the call does nothing and sends no notification.
     */
    fun appendSearchResults(productGroupList: List<ProductGroup>) {
        Log.d(javaClass.name, "New search results will be added to adapter.")
        if (dataProvider != null) {
            val start = dataProvider!!.size()
            dataProvider!!.dataSource.addAll(productGroupList)
            notifyItemRangeInserted(start, productGroupList.size)
        }
    }

    /**
     * Replaces the list with a mutable copy, so later appends never write into the caller's list,
     * and then redraws the whole list.
     */
    fun setSearchResults(productGroupList: List<ProductGroup>) {
        if (dataProvider != null) {
            dataProvider!!.dataSource = productGroupList.toMutableList()
            notifyDataSetChanged()
        }
    }

    fun clearSearchResults() {
        if (dataProvider != null) {
            dataProvider!!.dataSource?.clear()
        }
        // This notification runs even when no data provider is set, in which case it redraws an
        // empty list.
        notifyDataSetChanged()
    }

    inner class ViewHolder(public val view: View) : RecyclerView.ViewHolder(view) {
        public val articleLazyLoadingImageView: LazyLoadingImageView = view.findViewById<LazyLoadingImageView>(R.id.product_header_image)
        public val discountLabel = view.findViewById<TextView>(R.id.product_header_discount_label)
        val labelTextView: TextView = view.findViewById<TextView>(R.id.product_search_label)
        val titleTextView: TextView = view.findViewById<TextView>(R.id.product_search_title)
        val skuTextView: TextView = view.findViewById<TextView>(R.id.product_search_sku)
        val colorListRecyclerView: RecyclerView = view.findViewById<RecyclerView>(R.id.product_search_color_list)
        val collectionTextView: TextView = view.findViewById<TextView>(R.id.product_search_collection)
        val seasonTextView: TextView = view.findViewById<TextView>(R.id.product_search_season)
        val fromPriceTextView: TextView = view.findViewById<TextView>(R.id.product_search_from_price)
        val stockTextView: TextView = view.findViewById<TextView>(R.id.product_search_stock)
        val uvpTextView: TextView = view.findViewById<TextView>(R.id.product_search_uvp)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_product_search_result, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The list has zero rows while no data provider has been set.
        return if (dataProvider != null) {
            dataProvider!!.size()
        } else {
            0
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (dataProvider != null) {
            val productGroup = dataProvider!!.searchResultFor(position)
            // Nothing is bound when the provider returns no product group for this position.
            if (productGroup != null) {
                // The listener captures the product group of this bind, so a recycled row reports
                // the group it now shows. A tap is ignored while callback is null.
                holder.view.setOnClickListener {
                    if (callback != null) {
                        callback!!.onSelected(productGroup)
                    }
                }
                val productSearchResultCellDataProvider = ProductSearchResultCellDataProvider(context, productGroup)

                holder.articleLazyLoadingImageView
                        .loadImageForUrl(productSearchResultCellDataProvider.imageUrl(), productSearchResultCellDataProvider.missingImageDrawable(), productSearchResultCellDataProvider.missingImageColor())
                // The label is hidden when it is null or blank. Otherwise it is shown with the
                // provider's text and background colour. Visibility is set in both branches
                // because rows are recycled.
                if (productSearchResultCellDataProvider.label().isNullOrBlank()) {
                    holder.labelTextView.visibility = View.GONE
                } else {
                    holder.labelTextView.visibility = View.VISIBLE
                    holder.labelTextView.text = productSearchResultCellDataProvider.label()
                    holder.labelTextView.setBackgroundColor(productSearchResultCellDataProvider.labelColor())
                }
                holder.titleTextView.text = productSearchResultCellDataProvider.title()
                holder.skuTextView.text = productSearchResultCellDataProvider.sku()
                holder.collectionTextView.text = productSearchResultCellDataProvider.collection()
                holder.seasonTextView.text = productSearchResultCellDataProvider.season()

                // fromPrice returns the formatted text together with a discounted flag. Discounted
                // prices are drawn in red and all others in black.
                val (fromPriceString, discounted) = productSearchResultCellDataProvider.fromPrice()
                holder.fromPriceTextView.text = fromPriceString
                if (discounted) {
                    holder.fromPriceTextView.setTextColor(context.getColor(R.color.tt_red))
                } else {
                    holder.fromPriceTextView.setTextColor(context.getColor(android.R.color.black))
                }

                holder.stockTextView.text = productSearchResultCellDataProvider.stock()
                holder.uvpTextView.text = productSearchResultCellDataProvider.uvp()

                with(holder.colorListRecyclerView) {
                    // A new colour adapter and a new horizontal layout manager are created for the
                    // nested list on every bind.
                    adapter = ProductSearchResultColorAdapter(this@ProductSearchResultAdapter.context).apply {
                        dataSource = productSearchResultCellDataProvider.colors()
                    }
                    layoutManager = LinearLayoutManager(this@ProductSearchResultAdapter.context).apply {
                        orientation = LinearLayoutManager.HORIZONTAL
                    }

                    // Asks the parent views not to intercept touch events that start in the nested
                    // colour list.
                    requestDisallowInterceptTouchEvent(true)
                }

                // A discounted group gets a light pink row and a visible discount label. Any other
                // group is reset to a white row with an empty, hidden label, which again covers
                // both states for recycled rows.
                if (productSearchResultCellDataProvider.isProductDiscounted()) {
                    holder.view.setBackgroundColor(context.getColor(R.color.tt_light_pink))
                    holder.discountLabel.text = productSearchResultCellDataProvider.discountLabelText()
                    holder.discountLabel.visibility = View.VISIBLE
                } else {
                    holder.view.setBackgroundColor(context.getColor(android.R.color.white))
                    holder.discountLabel.text = ""
                    holder.discountLabel.visibility = View.GONE
                }
            }
        }
    }

}
