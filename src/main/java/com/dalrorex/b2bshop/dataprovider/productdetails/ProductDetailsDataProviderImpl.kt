/*
 * Exposes a ProductGroup's text fields for the details screen. Material and detail lists are
 * joined into newline-separated text, and the other fields are passed through unchanged.
 */
package com.dalrorex.b2bshop.dataprovider.productdetails

import com.dalrorex.b2bshop.model.domain.ProductGroup

class ProductDetailsDataProviderImpl(private val productGroup: ProductGroup): ProductDetailsDataProvider {

    override fun materialAndCareHints(): String? {
        return stringListToParagraphedString(productGroup.material)
    }

    override fun features(): String? {
        return stringListToParagraphedString(productGroup.details)
    }

    override fun articleDescription(): String? {
        return productGroup.description
    }

    override fun articleNumber(): String? {
        return productGroup.productGroupNumber
    }

    override fun articleName(): String? {
        return productGroup.productName
    }

    /**
     * Each entry is followed by a newline, so ["Cotton", "Wash cold"] becomes "Cotton\nWash
     * cold\n" with a trailing newline. A null list, an empty list, or entries that are all blank
     * give null, so callers can hide the section.
     */
    private fun stringListToParagraphedString(strings: List<String>?): String? {
        val stringBuilder = StringBuilder()
        strings?.forEach {
            stringBuilder.append(it)
            stringBuilder.append("\n")
        }
        val finalString = stringBuilder.toString()
        return if (finalString.isBlank()) { null } else { finalString }
    }
}
