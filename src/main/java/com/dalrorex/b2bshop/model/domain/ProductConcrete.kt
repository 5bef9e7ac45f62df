/*
 * Gson fills one item from JSON; every field is nullable, quantity is kept as text and lotContent
 * is a list of string maps.
 */
package com.dalrorex.b2bshop.model.domain

import com.google.gson.annotations.SerializedName

class ProductConcrete {
    @SerializedName("id")
    var id: String? = null
    @SerializedName("concrete_sku")
    var concreteSku: String? = null
    @SerializedName("size")
    var size: String? = null
    @SerializedName("quantity")
    var quantity: String? = null
    @SerializedName("ean")
    var ean: String? = null
    @SerializedName("prices")
    var prices: Prices? = null
    @SerializedName("type")
    var type: String? = null
    @SerializedName("lot_number")
    var lotNumber: String? = null
    @SerializedName("lot_content")
    var lotContent: List<Map<String, String>>? = null
}
