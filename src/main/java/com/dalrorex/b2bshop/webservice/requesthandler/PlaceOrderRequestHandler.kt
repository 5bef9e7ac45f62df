/*
 * Submits the shopping cart as an order and reports the server's confirmation to a
 * PlaceOrderRequestHandlerListener. placeOrder assembles a PlaceOrder envelope whose data holds a
 * type and attributes: the cart, customer reference, optional custom order number, client details
 * and optional signature. It serializes only @Expose fields to JSON and POSTs the result with
 * authorization headers through the inherited fetchData. onSuccess decodes the reply into a
 * PlaceOrder, and onTimeout also forwards timeouts to the listener. Both notify only while the
 * lifecycle is at least STARTED.
 */
package com.dalrorex.b2bshop.webservice.requesthandler

import android.content.Context
import android.util.Log
import androidx.lifecycle.Lifecycle
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.dalrorex.b2bshop.Logic
import com.dalrorex.b2bshop.authentication.AuthenticationProvider
import com.dalrorex.b2bshop.handler.cart.ShoppingCartHandler
import com.dalrorex.b2bshop.model.domain.attributes.PlaceOrderAttributes
import com.dalrorex.b2bshop.model.domain.attributes.order.PlaceOrderCartAttribute
import com.dalrorex.b2bshop.model.domain.attributes.signature.OrderSignatureSignature
import com.dalrorex.b2bshop.model.domain.data.PlaceOrderData
import com.dalrorex.b2bshop.model.domain.root.PlaceOrder
import com.dalrorex.b2bshop.model.order.PlaceOrderModel
import com.dalrorex.b2bshop.webservice.Request
import com.dalrorex.b2bshop.webservice.Response
import com.dalrorex.b2bshop.webservice.constants.HttpMethod
import com.dalrorex.b2bshop.webservice.handler.HeaderBuilder
import com.dalrorex.b2bshop.webservice.requestmanager.RequestManager
import com.dalrorex.b2bshop.webservice.urlbuilder.PlaceOrderUrlBuilder
import java.net.MalformedURLException

class PlaceOrderRequestHandler(context: Context, requestManager: RequestManager, lifecycle: Lifecycle, authenticationProvider: AuthenticationProvider?) : BaseRequestHandler<PlaceOrderRequestHandlerListener>(context, requestManager, lifecycle, authenticationProvider) {

    override fun onSuccess(request: Request, response: Response) {
        try {
            val responseBody = response.body
            // A null body throws IllegalArgumentException out of onSuccess, since only
            // JsonSyntaxException is caught.
            requireNotNull(responseBody) { "Response body was empty. Successful request cannot be guaranteed." }

            val jsonResult = responseBody.toString(Charsets.UTF_8)

            val gson = Gson()
            val placeOrder = gson.fromJson(jsonResult, PlaceOrder::class.java)
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                listener?.onOrderPlacedSuccessfully(placeOrder)
            } else {
                Log.i(javaClass.name, "onRequestStarted Callback is not invoked, because the " +
                        "Lifecycle state is not at least started.")
            }
        } catch (exception: JsonSyntaxException) {
            listener?.onResponseParsingError(request)
        }
    }

    override fun onTimeout(request: Request) {
        // The base timeout handling runs first. The listener hears about the timeout only
        // afterwards, and only while the owner is at least STARTED.
        super.onTimeout(request)

        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            listener?.onRequestTimedOut(request)
        } else {
            Log.i(javaClass.name, "onRequestStarted Callback is not invoked, because the " +
                    "Lifecycle state is not at least started.")
        }
    }

    fun placeOrder(shoppingCartHandler: ShoppingCartHandler, customerReference: String,
                   customOrderNumber: String?, placeOrderModel: PlaceOrderModel?) {

        try {
            val url = PlaceOrderUrlBuilder(customerReference).buildUrl()
            val request = Request(url = url, httpMethod = HttpMethod.POST)

            // Without a provider the order is not sent. The IllegalArgumentException is caught
            // below and only logged, so the listener hears nothing.
            val authenticationProvider = authenticationProvider ?: throw IllegalArgumentException()
            val authTokenType = authenticationProvider.authTokenType()
            val accessToken = authenticationProvider.accessToken()
            val headerFields = HeaderBuilder().withDefaultHeaders().withAuthorization(authTokenType, accessToken).build()
            request.headerFields = headerFields

            val placeOrderCartAttribute = PlaceOrderCartAttribute(shoppingCartHandler)

            val placeOrderAttributes = PlaceOrderAttributes()
            placeOrderAttributes.cart = placeOrderCartAttribute
            placeOrderAttributes.customerReference = customerReference
            placeOrderAttributes.customOrderNumber = customOrderNumber
            placeOrderAttributes.clientId = Logic.webServiceConstantsProvider.clientId
            // The client version is a literal, so it has to be edited here whenever it changes.
            placeOrderAttributes.clientVersion = "1.10.1"

            val placeOrderData = PlaceOrderData()
            placeOrderData.attributes = placeOrderAttributes
            placeOrderData.type = Logic.webServiceConstantsProvider.contextPathPlaceOrder

            val placeOrder = PlaceOrder()
            placeOrder.data = placeOrderData

            // The signature is attached to attributes after the envelope is assembled. It still
            // reaches the JSON because serialization happens only below, on these same objects.
            // With a null model, no signature is set.
            if (placeOrderModel != null) {
                placeOrderAttributes.signature = OrderSignatureSignature(placeOrderModel.signatory, placeOrderModel.base64EncodedSignature, placeOrderModel.checksum)
            }

            // excludeFieldsWithoutExposeAnnotation makes Gson write only fields marked @Expose.
            // Any model field that lacks that annotation is left out of the request body.
            val placeOrderJson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(placeOrder)
            // Kotlin's toByteArray encodes with UTF-8 by default.
            val jsonBody = placeOrderJson.toByteArray()
            request.jsonBody = jsonBody

            fetchData(request)

        } catch (exception: MalformedURLException) {
            // The message embeds shoppingCartHandler through its toString.
            Log.e(javaClass.name, "Unable to build the place order URL with order $shoppingCartHandler")
        } catch (exception: IllegalArgumentException) {
            Log.e(javaClass.name, "Unable to build place order request due to missing arguments")
        }
    }
}
