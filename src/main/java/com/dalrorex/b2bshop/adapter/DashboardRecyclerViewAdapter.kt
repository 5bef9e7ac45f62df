/*
 * Renders dashboard cards from a DashboardDataProvider and registers itself as that provider's
 * callback on construction. Binding loads each icon with Glide, tints it with an optional color,
 * and wires card taps to the listener. replaceDynamicItems hands new view models to the provider.
 * Any DiffUtil result the provider then reports through onViewModelsChanged is applied to this
 * adapter's rows.
 */
package com.dalrorex.b2bshop.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.dataprovider.dashboard.DashboardDataProvider
import com.dalrorex.b2bshop.dataprovider.dashboard.DashboardDataProviderCallback
import com.dalrorex.b2bshop.model.view.DashboardItemViewModel

class DashboardRecyclerViewAdapter (
    private val context: Context,
    private val dataProvider: DashboardDataProvider
) : RecyclerView.Adapter<DashboardRecyclerViewAdapter.ViewHolder>(),
    DashboardDataProviderCallback {

    var listener: DashboardItemClickListener? = null

    init {
        // Assigning replaces any callback the provider already had, so diffs reach only the
        // adapter that was built last.
        dataProvider.callback = this
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cardView: CardView = view.findViewById(R.id.dashboard_item_card)
        val itemIcon: ImageView = view.findViewById(R.id.dashboard_item_icon)
        val itemName: TextView = view.findViewById(R.id.dashboard_item_name)
        val itemSubtitle: TextView = view.findViewById(R.id.dashboard_item_subtitle)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.cell_dashboard, parent,
            false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return dataProvider.count()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The provider's placeholder shows while a drawable or URI is loading.
        val requestOptions = RequestOptions().placeholder(dataProvider.getPlaceholderImage())

        // A drawable wins over a URI. With neither, the placeholder itself is loaded without these
        // options. Each getter is called twice, once to test and once to load.
        when {
            dataProvider.getImageDrawableAtPosition(position) != null -> Glide.with(context).setDefaultRequestOptions(requestOptions).load(dataProvider.getImageDrawableAtPosition(position)).into(holder.itemIcon)
            dataProvider.getImageUriAtPosition(position) != null -> Glide.with(context).setDefaultRequestOptions(requestOptions).load(dataProvider.getImageUriAtPosition(position)).into(holder.itemIcon)
            else -> Glide.with(context).load(dataProvider.getPlaceholderImage()).into(holder.itemIcon)
        }
        holder.itemName.text = dataProvider.getTitleAtPosition(position)

        // Cards without a view model lose the click listener of an earlier bind.
        dataProvider.getViewModelAtPosition(position)?.let { viewModel ->
            holder.cardView.setOnClickListener { listener?.onDashboardItemClicked(viewModel) }
        } ?: holder.cardView.setOnClickListener(null)

        // SRC_IN paints the icon's visible pixels in the tint color. A null color clears the tint
        // list, so a recycled icon does not keep the tint of an earlier bind.
        holder.itemIcon.imageTintMode = PorterDuff.Mode.SRC_IN;
        holder.itemIcon.imageTintList = dataProvider.getImageColorAtPosition(position)?.let { ColorStateList.valueOf(it) }
        holder.itemSubtitle.text = dataProvider.getSubtitleAtPosition(position)
    }

    /**
     * The provider stores the items. The rows change only when the provider reports a diff through
     * onViewModelsChanged.
     */
    fun replaceDynamicItems(dynamicItems: List<DashboardItemViewModel>) {
        dataProvider.updateDynamicViewModel(dynamicItems)
    }

    override fun onViewModelsChanged(diffResult: DiffUtil.DiffResult) {
        // Dispatching issues the notifyItem range calls on this adapter, so the provider's data
        // must already match the new list when the diff arrives.
        diffResult.dispatchUpdatesTo(this)
    }
}
