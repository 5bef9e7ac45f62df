/*
 * Shared response envelope; with an Expose-filtering Gson, links is deserialized but never
 * serialized.
 */
package com.dalrorex.b2bshop.model.domain.root

import com.google.gson.annotations.Expose
import com.dalrorex.b2bshop.model.domain.Link

abstract class DomainRoot<T> {
    @Expose(serialize = false)
    var links: Link? = null
    @Expose
    var data: T? = null
    @Expose
    var type: String? = null
}
