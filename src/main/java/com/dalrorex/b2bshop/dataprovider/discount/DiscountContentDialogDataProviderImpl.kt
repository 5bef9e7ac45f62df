/*
 * Wraps one Discount and a Context used only to read a string resource.
 */
package com.dalrorex.b2bshop.dataprovider.discount

import android.content.Context
import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.model.domain.Discount

class DiscountContentDialogDataProviderImpl(private val context: Context, private val discount: Discount):
    DiscountContentDialogDataProvider {

    override fun discount(): Discount {
        return discount
    }

    override fun dialogTitle(): String {
        // Falls back to the default name resource only when the discount's name is null.
        return discount.name ?: context.getString(R.string.discount_default_name)
    }
}
