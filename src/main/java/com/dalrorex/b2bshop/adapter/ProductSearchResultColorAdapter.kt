/*
 * Shows a list of color values as small circle images in a RecyclerView. Each string in dataSource
 * is combined with the circle drawable by ColorReplaceImageUtil when its row is bound, and the
 * result goes into the cell's image view.
 */
package com.dalrorex.b2bshop.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.util.ColorReplaceImageUtil

class ProductSearchResultColorAdapter(private val context: Context) :
    RecyclerView.Adapter<ProductSearchResultColorAdapter.ViewHolder>() {

    /**
     * Assigning a new list does not notify the adapter, so the caller must trigger a refresh after
     * setting it.
     */
    var dataSource: List<String> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.cell_product_search_result_color, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = dataSource.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val drawable = ColorReplaceImageUtil.createColorCircleImage(
            context,
            R.drawable.product_search_result_color_circle,
            dataSource[position]
        )
        holder.colorImage.setImageDrawable(drawable)
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val colorImage: ImageView =
            view.findViewById(R.id.product_search_result_color_image)
    }
}
