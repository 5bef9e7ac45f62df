/*
 * Lists the articles of an order summary, one row per article, showing its image, name, SKU, size,
 * count and sum. Every value is fetched from the data provider by position when a row is bound.
 * The adapter only copies the already prepared values into views. The row count comes from
 * articleCount(), and each per-position getter must accept any position below that count.
 */
package com.dalrorex.b2bshop.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.dataprovider.order.OrderSummaryDataProvider
import com.dalrorex.b2bshop.view.LazyLoadingImageView

class OrderSummaryRecyclerViewAdapter(private val dataProvider: OrderSummaryDataProvider) : RecyclerView.Adapter<OrderSummaryRecyclerViewAdapter.ViewHolder>() {

    /**
     * Holds the row's view references, which are looked up once when the holder is created so that
     * rebinding a recycled row does not search the view tree again.
     */
    inner class ViewHolder(public val view: View) : RecyclerView.ViewHolder(view) {
        public val articleImageView = view.findViewById<LazyLoadingImageView>(R.id.cell_order_summary_article_image)
        public val articleProductName = view.findViewById<TextView>(R.id.cell_order_summary_article_product_name)
        public val articleSku = view.findViewById<TextView>(R.id.cell_order_summary_article_sku)
        public val articleSize = view.findViewById<TextView>(R.id.cell_order_summary_article_size)
        public val articleCount = view.findViewById<TextView>(R.id.cell_order_summary_article_count)
        public val articleSum = view.findViewById<TextView>(R.id.cell_order_summary_article_sum)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_order_summary_article, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Loads the article image with the not-found drawable as the fallback and the provider's
        // placeholder colour for this position.
        holder.articleImageView.loadImageForUrl(dataProvider.articleImageUrlForPosition(position), R.drawable.ic_image_not_found_transparent, dataProvider.placeholderColorForPosition(position))
        holder.articleProductName.text = dataProvider.articleNameForPosition(position)
        holder.articleSku.text = dataProvider.articleSkuForPosition(position)
        holder.articleSize.text = dataProvider.articleSizeForPosition(position)
        holder.articleCount.text = dataProvider.articleCountForPosition(position)
        holder.articleSum.text = dataProvider.articleSumForPosition(position)
    }

    override fun getItemCount(): Int {
        return dataProvider.articleCount()
    }

}
