/*
 * Wraps a type and PlaceOrderAttributes, both Expose-marked so an Expose-only Gson serializes
 * them.
 */
package com.dalrorex.b2bshop.model.domain.data

import com.google.gson.annotations.Expose
import com.dalrorex.b2bshop.model.domain.attributes.PlaceOrderAttributes

class PlaceOrderData {
    @Expose
    var type: String? = null
    @Expose
    var attributes: PlaceOrderAttributes? = null
}
