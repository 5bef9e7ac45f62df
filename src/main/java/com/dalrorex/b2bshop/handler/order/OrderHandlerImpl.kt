/*
 * Places an order by creating a place-order request handler on first use and registering itself as
 * its listener. It then forwards the cart, customer reference, custom order number and a model
 * built from the signature and signatory. Listener events move orderStatus from NOT_SEND to
 * PROCESSING on the first started request, then to COMPLETE or FAILED, and each event is passed on
 * to the optional callback. Delayed requests are handed to a RequestDelayHandler together with the
 * current request handler.
 */
package com.dalrorex.b2bshop.handler.order

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.dalrorex.b2bshop.authentication.AuthenticationProvider
import com.dalrorex.b2bshop.handler.cart.ShoppingCartHandler
import com.dalrorex.b2bshop.handler.requestDelay.RequestDelayHandler
import com.dalrorex.b2bshop.interactor.OrderCheckInteractor
import com.dalrorex.b2bshop.interactor.OrderCheckInteractorImpl
import com.dalrorex.b2bshop.model.domain.root.PlaceOrder
import com.dalrorex.b2bshop.model.order.OrderStatus
import com.dalrorex.b2bshop.webservice.Request
import com.dalrorex.b2bshop.webservice.Response
import com.dalrorex.b2bshop.webservice.requesthandler.PlaceOrderRequestHandler
import com.dalrorex.b2bshop.webservice.requesthandler.PlaceOrderRequestHandlerListener
import com.dalrorex.b2bshop.webservice.requesthandler.factory.RequestHandlerFactory
import java.security.NoSuchAlgorithmException

class OrderHandlerImpl(
    private val context: Context,
    private val customerReference: String,
    private val lifecycle: Lifecycle
) : OrderHandler, PlaceOrderRequestHandlerListener {

    override var callback: OrderHandlerCallback? = null
    override var orderStatus = OrderStatus.NOT_SEND

    private var placeOrderRequestHandler: PlaceOrderRequestHandler? = null
    private val delayHandler = RequestDelayHandler()
    private val orderCheckInteractor: OrderCheckInteractor = OrderCheckInteractorImpl()

    @Throws(NoSuchAlgorithmException::class)
    override fun placeOrder(shoppingCartHandler: ShoppingCartHandler, signature: ByteArray?, signatory: String?, customOrderNumber: String?, authenticationProvider: AuthenticationProvider?) {
        // This reset makes the next onRequestStarted count as a fresh attempt, so
        // onStartPlacingOrder fires again, for example after a FAILED try.
        orderStatus = OrderStatus.NOT_SEND
        // The request handler is created once and then reused. Once it exists, a later
        // authenticationProvider argument is not applied here, and a new provider reaches it only
        // through onAuthenticationProviderUpdated.
        if (placeOrderRequestHandler == null) {
            placeOrderRequestHandler = RequestHandlerFactory.createPlaceOrderRequestHandler(context, lifecycle, authenticationProvider)
            placeOrderRequestHandler?.listener = this
        }
        val model = orderCheckInteractor.createPlaceOrderModel(signature, signatory)
        placeOrderRequestHandler?.placeOrder(shoppingCartHandler, customerReference, customOrderNumber, model)
    }

    override fun delayRequest(request: Request) {
        // This passes the current request handler, which is still null if placeOrder has not run
        // yet.
        delayHandler.delayRequest(placeOrderRequestHandler, request)
    }

    override fun startDelayedRequest() {
        delayHandler.startDelayedRequest()
    }

    override fun onOrderPlacedSuccessfully(placeOrder: PlaceOrder) {
        orderStatus = OrderStatus.COMPLETE
        val orderRef = placeOrder.data?.attributes?.checkoutResponse?.orderReference
        // If a success response has no order reference, the status stays COMPLETE but the callback
        // is not called.
        if (orderRef != null) {
            callback?.onSuccess(orderRef)
        }
    }

    override fun onRequestStarted(request: Request) {
        // Only the first started request of an attempt notifies the callback. Later requests in
        // the same attempt find PROCESSING and pass silently.
        if (orderStatus == OrderStatus.NOT_SEND) {
            callback?.onStartPlacingOrder()
            orderStatus = OrderStatus.PROCESSING
        }
    }

    override fun onRequestFinishedWithError(request: Request, response: Response?) {
        orderStatus = OrderStatus.FAILED
        callback?.onFailed(request, response)
    }

    override fun onRequestsCancelled() {
        super.onRequestsCancelled()
    }

    override fun onNetworkError(request: Request) {
        orderStatus = OrderStatus.FAILED
        callback?.onNetworkError(request)
    }

    /**
     * A timeout is reported as an ordinary failure with no response.
     */
    override fun onRequestTimedOut(request: Request) {
        orderStatus = OrderStatus.FAILED
        callback?.onFailed(request, null)
    }

    override fun onAuthenticationProviderUpdated(updatedAuthenticationProvider: AuthenticationProvider) {
        // The new provider is stored on the request handler before the callback is notified, so
        // later requests through that handler use it.
        placeOrderRequestHandler?.authenticationProvider = updatedAuthenticationProvider
        callback?.onAuthenticationProviderUpdated(updatedAuthenticationProvider)
    }

    /**
     * Unlike the other error paths, a parsing error leaves orderStatus unchanged.
     */
    override fun onResponseParsingError(request: Request) {
        callback?.onResponseParsingError(request)
    }
}
