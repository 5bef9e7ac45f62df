/*
 * Builds a discount dialog fragment with its data provider already set, which the fragment needs
 * before it is shown.
 */
package com.dalrorex.b2bshop.fragment

import android.content.Context

import com.dalrorex.b2bshop.dataprovider.discount.DiscountContentDialogDataProviderImpl
import com.dalrorex.b2bshop.model.domain.Discount

object DiscountContentDialogFactory {
    fun create(context: Context, discount: Discount) = DiscountContentDialogFragment().apply {
        dataProvider = DiscountContentDialogDataProviderImpl(context, discount)
    }
}
