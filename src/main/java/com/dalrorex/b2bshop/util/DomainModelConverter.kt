/*
 * Parses JSON strings into domain objects through one shared Gson instance, with one method for
 * each target type.
 */
package com.dalrorex.b2bshop.util

import com.google.gson.Gson
import com.dalrorex.b2bshop.model.domain.Customer
import com.dalrorex.b2bshop.model.domain.ProductAbstract
import com.dalrorex.b2bshop.model.domain.ProductGroup

/**
 * Converts JSON into domain model objects.
 */
class DomainModelConverter {
    companion object {
        /**
         * Every method uses this one Gson instance, because Gson keeps no per-call state and one
         * instance serves all conversions.
         */
        private val sGson = Gson()

        fun productAbstractFromJSON(json: String): ProductAbstract {
            return sGson.fromJson(json, ProductAbstract::class.java)
        }

        fun productAbstractsFromJSON(json: String): Array<ProductAbstract> {
            // Expects a JSON array at the top level, and malformed JSON makes Gson throw a
            // JsonSyntaxException.
            return sGson.fromJson(json, Array<ProductAbstract>::class.java)
        }

        fun customerFromJSON(json: String): Customer {
            return sGson.fromJson(json, Customer::class.java)
        }

        fun productGroupFromJSON(json: String): ProductGroup {
            return sGson.fromJson(json, ProductGroup::class.java)
        }
    }
}
