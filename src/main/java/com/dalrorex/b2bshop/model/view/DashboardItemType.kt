/*
 * Kinds of dashboard tiles; the factory builds static SCAN, SEARCH and LEGAL tiles.
 */
package com.dalrorex.b2bshop.model.view

enum class DashboardItemType {
    SCAN,
    SEARCH,
    LEGAL,
    DYNAMIC
}
