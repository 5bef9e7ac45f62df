/*
 * Product layouts with their wire names; toString gives the name and fromString maps it back.
 */
package com.dalrorex.b2bshop.model.view

enum class ProductType(val typeString: String) {
    LOT("lot"),
    WIDTH_LENGTH_SIZE("width_length_size"),
    SINGLE_SIZE("single_size");

    override fun toString() = typeString

    companion object {
        /**
         * Case-sensitive exact match, e.g. "lot" gives LOT but "LOT" throws
         * IllegalArgumentException.
         */
        fun fromString(type: String): ProductType {
            for (t in ProductType.values()) {
                if (t.typeString == type)
                    return t
            }
            throw IllegalArgumentException("ProductType cannot be created with String $type")
        }
    }
}
