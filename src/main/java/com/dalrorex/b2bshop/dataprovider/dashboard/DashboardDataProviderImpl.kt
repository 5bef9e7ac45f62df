/*
 * Serves a dashboard list laid out as three consecutive segments: fixed leading items, a
 * replaceable dynamic middle and fixed trailing items. Every per-position getter goes through one
 * lookup that maps a flat position into the right segment. updateDynamicViewModel swaps the middle
 * segment, diffs the whole list before and after, and hands the result to callback so an adapter
 * can apply the change.
 */
package com.dalrorex.b2bshop.dataprovider.dashboard

import android.graphics.Color
import android.net.Uri
import android.util.Log
import androidx.recyclerview.widget.DiffUtil
import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.model.view.DashboardItemViewModel

class DashboardDataProviderImpl(private val leadingStaticViewModels: List<DashboardItemViewModel>,
                                private val trailingStaticViewModels: List<DashboardItemViewModel>)
    : DashboardDataProvider {

    override var callback: DashboardDataProviderCallback? = null
    /**
     * Starts empty, so until the first updateDynamicViewModel call count() is just the leading
     * plus trailing sizes.
     */
    private val dynamicViewModels = mutableListOf<DashboardItemViewModel>()

    /**
     * Checks half-open ranges in order; with 2 leading, 3 dynamic and 1 trailing items, position 4
     * reads dynamicViewModels[2], position 5 reads trailingStaticViewModels[0], and 6 or any
     * negative position gives null.
     */
    private fun getAdjustedViewModelAtPosition(position: Int): DashboardItemViewModel? {
        val leadingIndexRange = 0 until leadingStaticViewModels.size
        val dynamicIndexRange = leadingStaticViewModels.size until
                leadingStaticViewModels.size + dynamicViewModels.size
        val trailingIndexRange = leadingStaticViewModels.size + dynamicViewModels.size until
                leadingStaticViewModels.size + dynamicViewModels.size + trailingStaticViewModels.size

        val viewModel = when (position) {
            in leadingIndexRange -> {
                leadingStaticViewModels[position]
            }
            in dynamicIndexRange -> {
                val offset = leadingStaticViewModels.size
                dynamicViewModels[position - offset]
            }
            in trailingIndexRange -> {
                val offset = leadingStaticViewModels.size + dynamicViewModels.size
                trailingStaticViewModels[position - offset]
            }
            else -> {
                null
            }
        }

        Log.d(this::class.java.simpleName,
                "ViewModel at $position: ${viewModel?.itemName}")

        return viewModel
    }

    override fun count(): Int {
        return leadingStaticViewModels.size + dynamicViewModels.size + trailingStaticViewModels.size
    }

    override fun getTitleAtPosition(position: Int): String? {
        return getAdjustedViewModelAtPosition(position)?.itemName
    }

    override fun getSubtitleAtPosition(position: Int): String? {
        return getAdjustedViewModelAtPosition(position)?.itemSubtitle
    }

    override fun getImageDrawableAtPosition(position: Int): Int? {
        return getAdjustedViewModelAtPosition(position)?.imageResource
    }

    override fun getImageUriAtPosition(position: Int): Uri? {
        return getAdjustedViewModelAtPosition(position)?.imageUri
    }

    override fun updateDynamicViewModel(viewModel: List<DashboardItemViewModel>) {
        // Create old & prospective new list
        val oldItems = mutableListOf<DashboardItemViewModel>()
        oldItems.addAll(leadingStaticViewModels)
        oldItems.addAll(dynamicViewModels)
        oldItems.addAll(trailingStaticViewModels)

        // The old snapshot must be copied before this clear, otherwise both lists would hold the
        // new items and the diff would find no change.
        dynamicViewModels.clear()
        dynamicViewModels.addAll(viewModel)

        val newItems = mutableListOf<DashboardItemViewModel>()
        newItems.addAll(leadingStaticViewModels)
        newItems.addAll(dynamicViewModels)
        newItems.addAll(trailingStaticViewModels)

        val diffUtilCallback = object : DiffUtil.Callback() {
            // Items match only when they are the same instance, so an equal but newly created
            // object counts as a removal plus an insertion.
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return oldItems[oldItemPosition] === newItems[newItemPosition]
            }

            override fun getOldListSize(): Int {
                return oldItems.size
            }

            override fun getNewListSize(): Int {
                return newItems.size
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return oldItems[oldItemPosition] == newItems[newItemPosition]
            }

        }

        // Runs on the calling thread; the callback fires after dynamicViewModels already holds the
        // new items, and with no callback set the list still changes without notice.
        val diffResult = DiffUtil.calculateDiff(diffUtilCallback)
        callback?.onViewModelsChanged(diffResult)
    }

    override fun getImageColorAtPosition(position: Int): Int? {
        // A null imageColor gives null; otherwise Color.parseColor throws IllegalArgumentException
        // for text it cannot parse.
        return getAdjustedViewModelAtPosition(position)?.imageColor?.let {
            Color.parseColor(it)
        }
    }

    override fun getViewModelAtPosition(position: Int): DashboardItemViewModel? {
        return getAdjustedViewModelAtPosition(position)
    }

    override fun getPlaceholderImage(): Int {
        return R.drawable.ic_dashboard_price_tags
    }
}
