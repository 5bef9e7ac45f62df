/*
 * Builds the order summary provider from nullable inputs and turns each missing one into an
 * IllegalArgumentException, so the implementation gets only non-null values. The checks run in
 * argument order, so when several inputs are null the context message is the one reported.
 */
package com.dalrorex.b2bshop.dataprovider.order

import android.content.Context
import com.dalrorex.b2bshop.handler.cart.ShoppingCartHandler
import com.dalrorex.b2bshop.model.domain.Customer

object OrderSummaryDataProviderFactory {
    fun createOrderSummaryDataProvider(
            context: Context?,
            shoppingCartHandler: ShoppingCartHandler?,
            customer: Customer?): OrderSummaryDataProvider {
        return OrderSummaryDataProviderImpl(
            context ?: throw IllegalArgumentException("OrderSummaryDataProviderImpl cannot be created without valid context."),
            shoppingCartHandler ?: throw IllegalArgumentException("OrderSummaryDataProviderImpl cannot be created without valid shoppingCartHandler."),
            customer ?: throw IllegalArgumentException("OrderSummaryDataProviderImpl cannot be created without valid customer."))
    }
}
