/*
 * Whether products are shown under a group heading or ungrouped.
 */
package com.dalrorex.b2bshop.model.view

enum class ProductGroupType {
    GROUPED,
    NONE
}
