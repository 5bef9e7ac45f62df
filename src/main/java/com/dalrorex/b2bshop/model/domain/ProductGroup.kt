/*
 * Top of a Gson-built product tree: a group holds abstracts, each abstract holds concretes, and
 * lookups walk down by id.
 */
package com.dalrorex.b2bshop.model.domain

import com.google.gson.annotations.SerializedName

class ProductGroup {
    @SerializedName("currency") var currency: String? = null
    @SerializedName("id") var id: String? = null
    @SerializedName("description") var description: String? = null
    @SerializedName("product_name") var productName: String? = null
    @SerializedName("season") var season: String? = null
    @SerializedName("product_group_number") var productGroupNumber: String? = null
    @SerializedName("product_line_number") var productLineNumber: String? = null
    @SerializedName("product_line") var productLine: String? = null
    @SerializedName("collection") var collection: String? = null
    /**
     * This JSON key uses a hyphen, unlike the underscore keys elsewhere, so it must match the
     * payload exactly.
     */
    @SerializedName("product-abstracts") var productAbstracts: List<ProductAbstract>? = null
    @SerializedName("details") var details: List<String>? = null
    @SerializedName("material") var material: List<String>? = null

    /**
     * Returns the first abstract with an equal id, or null if none matches or the list is null.
     */
    fun productAbstractForId(id: String?): ProductAbstract? = productAbstracts?.find{it.id == id}
}
