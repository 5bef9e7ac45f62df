/*
 * A collapsible section whose collapse and expand calls a group handler drives.
 */
package com.dalrorex.b2bshop.handler.accordion

interface AccordionView {
    var accordionState: AccordionState
    fun collapse()
    fun expand()
}
