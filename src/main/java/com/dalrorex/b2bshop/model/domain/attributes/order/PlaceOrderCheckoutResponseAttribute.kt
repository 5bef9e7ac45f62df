/*
 * Holds the order reference that a checkout answer returns.
 */
package com.dalrorex.b2bshop.model.domain.attributes.order

import com.google.gson.annotations.Expose

class PlaceOrderCheckoutResponseAttribute {
    /**
     * With an Expose-only Gson, this field is read from JSON but never written.
     */
    @Expose(serialize = false)
    var orderReference: String? = null
}
