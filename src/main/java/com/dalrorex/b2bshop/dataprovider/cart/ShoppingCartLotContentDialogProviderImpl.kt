/*
 * Serves a lot-content dialog from a given title and list; lotContentCount is taken from the list
 * size at construction, and indexes read the list directly.
 */
package com.dalrorex.b2bshop.dataprovider.cart

import com.dalrorex.b2bshop.model.view.LotContent

class ShoppingCartLotContentDialogProviderImpl(
    lotTitle: String,
    private val lotContents: List<LotContent>
) : ShoppingCartLotContentDialogDataProvider {

    override var dialogTitle: String = lotTitle

    override var lotContentCount: Int = lotContents.size

    override fun lotContentAtIndex(index: Int): LotContent {
        return lotContents[index]
    }
}
