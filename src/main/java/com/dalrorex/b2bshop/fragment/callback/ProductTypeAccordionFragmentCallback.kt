/*
 * Receives amount changes and toggle clicks from an accordion fragment, with the sending fragment
 * passed along so one listener can serve several.
 */
package com.dalrorex.b2bshop.fragment.callback

import com.dalrorex.b2bshop.fragment.ProductTypeAccordionFragment
import com.dalrorex.b2bshop.model.view.ProductViewModel

interface ProductTypeAccordionFragmentCallback {

    fun onAmountChanged(fragment: ProductTypeAccordionFragment, productViewModel: ProductViewModel)

    fun onToggleClicked(fragment: ProductTypeAccordionFragment)
}
