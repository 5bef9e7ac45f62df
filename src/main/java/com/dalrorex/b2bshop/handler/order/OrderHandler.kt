/*
 * Declares how an order is placed from a shopping cart, with an optional signature, signatory,
 * custom order number and authentication provider. Progress is exposed through orderStatus and the
 * optional callback, and a request can be held with delayRequest and resumed with
 * startDelayedRequest.
 */
package com.dalrorex.b2bshop.handler.order

import com.dalrorex.b2bshop.authentication.AuthenticationProvider
import com.dalrorex.b2bshop.handler.cart.ShoppingCartHandler
import com.dalrorex.b2bshop.model.order.OrderStatus
import com.dalrorex.b2bshop.webservice.Request
import java.security.NoSuchAlgorithmException

interface OrderHandler {

    var callback: OrderHandlerCallback?
    var orderStatus: OrderStatus

    @Throws(NoSuchAlgorithmException::class)
    fun placeOrder(shoppingCartHandler: ShoppingCartHandler, signature: ByteArray?, signatory: String?, customOrderNumber: String?, authenticationProvider: AuthenticationProvider?)
    fun delayRequest(request: Request)
    fun startDelayedRequest()

}
