/*
 * Gathers the fields of an order placement request: client identity, order numbers, signature and
 * cart. When Gson honours @Expose, checkoutResponse and areaManagerReference are only filled from
 * responses and never serialized, while the other fields go both ways.
 */
package com.dalrorex.b2bshop.model.domain.attributes

import com.google.gson.annotations.Expose
import com.dalrorex.b2bshop.model.domain.attributes.order.PlaceOrderCartAttribute
import com.dalrorex.b2bshop.model.domain.attributes.order.PlaceOrderCheckoutResponseAttribute
import com.dalrorex.b2bshop.model.domain.attributes.signature.OrderSignatureSignature

class PlaceOrderAttributes {
    @Expose(serialize = false)
    var checkoutResponse: PlaceOrderCheckoutResponseAttribute? = null
    @Expose(serialize = false)
    var areaManagerReference: String? = null
    @Expose
    var clientId: String? = null
    @Expose
    var clientVersion: String? = null
    @Expose
    var customOrderNumber: String? = null
    @Expose
    var customerReference: String? = null
    @Expose
    var signature: OrderSignatureSignature? = null
    @Expose
    var cart: PlaceOrderCartAttribute? = null
}
