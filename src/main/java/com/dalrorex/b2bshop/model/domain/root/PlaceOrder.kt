/*
 * Envelope whose data holds a single PlaceOrderData, not a list.
 */
package com.dalrorex.b2bshop.model.domain.root

import com.google.gson.annotations.Expose
import com.dalrorex.b2bshop.model.domain.data.PlaceOrderData

class PlaceOrder{
    @Expose
    var data: PlaceOrderData?=null
}
