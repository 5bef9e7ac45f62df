/*
 * Turns a discount's tiers into display text, taking tiers in ascending quantityFrom order: the
 * short form lists only the percentages, and the long form gives one localized line for each tier.
 */
package com.dalrorex.b2bshop.util

import android.content.Context
import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.model.domain.Discount

object DiscountStringHelper {

    private const val discountSeparator = " | "

    private const val contentSeparator = ",\n"

    /**
     * A null tier list gives an empty string, and tiers starting at 1 with 5 and at 10 with 10
     * give "5% | 10%".
     */
    fun shortDescription(forDiscount: Discount): String {
        val descriptionBuilder = StringBuilder()

        val maxIndex = forDiscount.discountTiers?.size
        forDiscount.discountTiers?.sortedBy {
            it.quantityFrom
        }?.forEachIndexed { index, discountTier ->
            discountTier.discountPercentage?.let {
                descriptionBuilder.append(String.format("%d%%", it))
                // The separator follows every tier except the last by index, and maxIndex is null
                // only when there are no tiers, in which case the loop never runs.
                if (index + 1 < maxIndex ?: 0) {
                    descriptionBuilder.append(discountSeparator)
                }
            }
        }
        return descriptionBuilder.toString()
    }

    fun longDescription(context: Context, discount: Discount): String {
        val descriptionBuilder = StringBuilder()
        val maxIndex = discount.discountTiers?.size
        discount.discountTiers?.sortedBy {
            it.quantityFrom
        }?.forEachIndexed { index, discountTier ->
            with(discountTier) {
                // A null quantityFrom or discountPercentage is shown as 0 in the discount_content
                // template.
                val text = context.getString(
                    R.string.discount_content, quantityFrom ?: 0, discountPercentage ?: 0
                )
                descriptionBuilder.append(text)

                if (index + 1 < maxIndex ?: 0) {
                    // Tiers are joined by a comma and a newline, so each tier appears on its own
                    // line.
                    descriptionBuilder.append(contentSeparator)
                }
            }
        }
        return descriptionBuilder.toString()
    }
}
