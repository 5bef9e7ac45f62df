/*
 * Records a last-modified time, which defaults to construction time, and a compatibility version,
 * which defaults to 0.
 */
package com.dalrorex.b2bshop.model.cart

import java.util.Date

data class PersistenceMetaData(
    var lastModified: Date = Date(),
    var compatibilityVersion: Int = 0,
)
