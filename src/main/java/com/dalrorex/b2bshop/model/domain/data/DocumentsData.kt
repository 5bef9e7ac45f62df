/*
 * Pairs a type string with DocumentsAttributes; both stay null until set.
 */
package com.dalrorex.b2bshop.model.domain.data

import com.dalrorex.b2bshop.model.domain.attributes.DocumentsAttributes

class DocumentsData {
    var type: String? = null
    var attributes: DocumentsAttributes? = null
}
