/*
 * Wraps a list of Document objects; the list stays null until something assigns it.
 */
package com.dalrorex.b2bshop.model.domain.attributes

import com.dalrorex.b2bshop.model.domain.Document

class DocumentsAttributes {
    var pages: List<Document>? = null
}
