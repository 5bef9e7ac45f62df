/*
 * Serves twenty sizes whose id, title and stock line are all built from the index, so position 3
 * gives id "3" and title "L 3 | 3".
 */
package com.dalrorex.b2bshop.dataprovider.cart

class MockChangeSizeDataProvider : ChangeSizeDataProvider {

    override val sizeCount: Int
        get() = 20

    override fun productIdForSizeAtIndex(position: Int): String {
        return position.toString()
    }

    override fun sizeTitleForIndex(position: Int): String {
        return "L $position | $position"
    }

    override fun stockCountForIndex(position: Int): String {
        return "Bestand: $position"
    }
}
