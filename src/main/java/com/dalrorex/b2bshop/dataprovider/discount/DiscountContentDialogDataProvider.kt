/*
 * Supplies a discount dialog with the Discount it shows and its title text.
 */
package com.dalrorex.b2bshop.dataprovider.discount

import com.dalrorex.b2bshop.model.domain.Discount

interface DiscountContentDialogDataProvider {
    fun discount(): Discount
    fun dialogTitle(): String
}
