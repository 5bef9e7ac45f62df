package com.dalrorex.b2bshop.model.domain

import com.dalrorex.b2bshop.model.view.SelectionViewModel

class ProductLine : SelectionViewModel {
    override var id: Int? = null
    override var description: String? = null
    override var count: Int? = null
    /**
     * Set by the selection list, not by the server.
     */
    override var isSelected: Boolean = false
}
