/*
 * Reports three lot contents under a fixed title, each the same LotContent built from "XL" and "3"
 * whatever the index.
 */
package com.dalrorex.b2bshop.dataprovider.cart

import com.dalrorex.b2bshop.model.view.LotContent

class MockShoppingCartLotContentDialogProvider : ShoppingCartLotContentDialogDataProvider {
    override var dialogTitle: String = "Hallo"
    override var lotContentCount: Int = 3

    override fun lotContentAtIndex(index: Int): LotContent {
        return LotContent("XL", "3")
    }

}
