/*
 * Builds a group subtitle made of "W " followed by the product titles joined with " | ".
 */
package com.dalrorex.b2bshop.util

import com.dalrorex.b2bshop.model.view.ProductViewModel

object ProductGroupFormatter {

    private const val WIDTH_TITLE_START = "W "
    private const val LENGTH_ITEM_DIVIDER = " | "

    fun formatGroupSubtitle(productViewModels: List<ProductViewModel>?): String? {
        val descriptionBuilder = StringBuilder()
        descriptionBuilder.append(WIDTH_TITLE_START)

        productViewModels?.forEachIndexed { i, productViewModel ->
            productViewModel.title?.let {
                descriptionBuilder.append(it)
            }

            // The divider depends on position rather than on titles, so titles A, null and B give
            // "W A |  | B".
            if (i < productViewModels.size - 1) {
                descriptionBuilder.append(LENGTH_ITEM_DIVIDER)
            }
        }

        val result = descriptionBuilder.toString()
        // Returns null when the list is null or empty, or when no product has a title.
        return if (productViewModels?.any { it.title != null } == true) result else null
    }
}
