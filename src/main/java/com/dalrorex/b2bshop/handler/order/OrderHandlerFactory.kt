/*
 * Builds an OrderHandlerImpl for a customer. It throws IllegalArgumentException when
 * customerReference is null, because the handler sends that reference with each order.
 */
package com.dalrorex.b2bshop.handler.order

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.dalrorex.b2bshop.model.domain.Customer

object OrderHandlerFactory {

    fun createOrderHandler(context: Context, customer: Customer, lifecycle: Lifecycle): OrderHandler {
        val customerReference = customer.customerReference ?: throw IllegalArgumentException("OrderHandler needs valid customer.")
        return OrderHandlerImpl(context, customerReference, lifecycle)
    }
}
