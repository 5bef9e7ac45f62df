/*
 * Plain holder of three nullable strings, one of them HTML text.
 */
package com.dalrorex.b2bshop.model.domain

class Document {
    var type: String? = null
    var lastModified: String? = null
    var html: String? = null
}
