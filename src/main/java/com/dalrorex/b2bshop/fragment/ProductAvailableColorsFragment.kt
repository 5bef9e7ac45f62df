/*
 * Shows a product's available colours in a two-column grid and reports the id of a tapped colour
 * to the host through callback. The host must set productAvailableColorsViewModel before the view
 * is created, because onCreateView wraps it in a new data provider for the adapter. The adapter
 * reports taps by position to onClickColorCell, which looks up the model again and forwards only
 * its id.
 */
package com.dalrorex.b2bshop.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.adapter.AvailableColorsAdapter
import com.dalrorex.b2bshop.adapter.AvailableColorsAdapterCallback
import com.dalrorex.b2bshop.dataprovider.productdetailpage.ProductAvailableColorsDataProvider
import com.dalrorex.b2bshop.dataprovider.productdetailpage.ProductDetailPageDataProviderFactory
import com.dalrorex.b2bshop.fragment.callback.ProductAvailableColorsFragmentCallback
import com.dalrorex.b2bshop.model.view.ProductAvailableColorsViewModel

class ProductAvailableColorsFragment : Fragment(), AvailableColorsAdapterCallback {
    /**
     * While this is null, taps are ignored.
     */
    var callback: ProductAvailableColorsFragmentCallback? = null

    private lateinit var dataProvider: ProductAvailableColorsDataProvider
    lateinit var productAvailableColorsViewModel: List<ProductAvailableColorsViewModel>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_product_available_colors, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.product_available_colors_recyclerview)
        // A new provider is built each time the view is created, so it reflects the list assigned
        // at that moment.
        dataProvider = ProductDetailPageDataProviderFactory.createProductAvailableColorsDataProvider(productAvailableColorsViewModel)
        recyclerView.adapter = AvailableColorsAdapter(dataProvider).apply {
            this.callback = this@ProductAvailableColorsFragment
        }
        recyclerView.layoutManager = GridLayoutManager(context, SPAN_COUNT)

        return view
    }

    override fun onClickColorCell(position: Int) {
        val productAvailableColorsViewModel = dataProvider.getAvailableColorForPosition(position)
        // A position with no model, or a model without an id, is dropped silently.
        if (productAvailableColorsViewModel != null) {
            productAvailableColorsViewModel.id?.let {
                callback?.onClickColorCell(it)
            }
        }
    }

    companion object {
        private const val SPAN_COUNT = 2
    }
}
