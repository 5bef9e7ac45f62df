package com.dalrorex.b2bshop.dataprovider.cart

import com.dalrorex.b2bshop.model.view.LotContent

interface ShoppingCartLotContentDialogDataProvider {

    var dialogTitle: String

    /**
     * Indices passed to lotContentAtIndex should stay below this count.
     */
    var lotContentCount: Int

    /**
     * Provide the lot content at the given index
     */
    fun lotContentAtIndex(index: Int): LotContent
}
