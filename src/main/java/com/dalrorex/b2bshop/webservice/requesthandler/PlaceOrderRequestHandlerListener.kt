package com.dalrorex.b2bshop.webservice.requesthandler

import com.dalrorex.b2bshop.model.domain.root.PlaceOrder

/**
 * Listener for the place order request.
 */
interface PlaceOrderRequestHandlerListener : RequestHandlerListener {

    /**
     * Called when the order was successfully placed on the server side and a confirmation was
     * received from the server.
     */
    fun onOrderPlacedSuccessfully(placeOrder: PlaceOrder)
}
