/*
 * Formats an integer cent amount as a German-locale currency string, so 12345 becomes "123,45 €",
 * while null gives null.
 */
package com.dalrorex.b2bshop.util

import java.text.NumberFormat
import java.util.Locale

object PriceFormatter {

    private const val centFactor = 100

    fun toPriceFormat(price: Int?): String? {
        return price?.let {
            return NumberFormat
                .getCurrencyInstance(Locale.GERMANY).format(it.toFloat() / centFactor)
        }
    }
}
