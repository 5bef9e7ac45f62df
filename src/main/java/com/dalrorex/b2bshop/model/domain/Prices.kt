/*
 * Gson fills five price properties from snake_case JSON keys; each value stays a String, so
 * callers must parse it before any arithmetic.
 */
package com.dalrorex.b2bshop.model.domain

import com.google.gson.annotations.SerializedName

class Prices {
    @SerializedName("original_price") var originalPrice: String? = null
    @SerializedName("black_price") var blackPrice: String? = null
    @SerializedName("uvp_price") var uvpPrice: String? = null
    @SerializedName("red_price") var redPrice: String? = null
    @SerializedName("from_price") var fromPrice: String? = null
}
