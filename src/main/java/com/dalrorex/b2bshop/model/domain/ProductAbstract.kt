/*
 * Gson builds a product variant from JSON, nesting its concrete items, images and prices;
 * productConcreteForId then looks up one nested item by its id.
 */
package com.dalrorex.b2bshop.model.domain

import com.google.gson.annotations.SerializedName

class ProductAbstract {
    @SerializedName("id") var id: String? = null
    @SerializedName("abstract_sku") var abstractSku: String? = null
    /**
     * Gson uses the no-argument constructor, so primitives keep false or 0 when the JSON omits
     * them.
     */
    @SerializedName("is_nanos") var isNanos: Boolean = false
    @SerializedName("is_sale") var isSale: Boolean = false
    @SerializedName("color_number") var colorNumber: String? = null
    @SerializedName("color_name") var colorName: String? = null
    @SerializedName("color_hex") var colorHex: String? = null
    @SerializedName("single_size_score") var singleSizeScore: Int = 0
    @SerializedName("product_concretes") var productConcretes: List<ProductConcrete>? = null
    @SerializedName("images") var images: Images? = null
    @SerializedName("prices") var prices: Prices? = null
    @SerializedName("total_stock") var totalStock: Int = 0
    @SerializedName("delivery_date_end") var deliveryDateEnd: String? = null

    /**
     * Returns the first concrete whose id equals the argument, or null when the list is null or
     * nothing matches; a null argument matches a concrete with a null id.
     */
    fun productConcreteForId(id: String?): ProductConcrete? = productConcretes?.find { it.id == id }
}
