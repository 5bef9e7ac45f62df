/*
 * Wrapper holding one OrderSignatureData object, not a list, under data.
 */
package com.dalrorex.b2bshop.model.domain.root

import com.google.gson.annotations.Expose
import com.dalrorex.b2bshop.model.domain.data.OrderSignatureData

class OrderSignatureRoot{
    @Expose
    var data: OrderSignatureData? = null
}
