/*
 * Contract for a selectable list entry with description, optional count and id.
 */
package com.dalrorex.b2bshop.model.view

interface SelectionViewModel {
    var isSelected: Boolean
    var description: String?
    var count: Int?
    val id: Int?
}
