/*
 * Pairs a lot's size label with its count, both held as strings.
 */
package com.dalrorex.b2bshop.model.view

class LotContent(val size: String, val count: String) {
}
