/*
 * Contract for coordinating expand and collapse across a group of accordion views.
 */
package com.dalrorex.b2bshop.handler.accordion

interface AccordionGroupHandler {

    fun add(accordionView: AccordionView)
    fun toggleClicked(clickedAccordionView: AccordionView)
    fun setInitiallyExpandedView(accordionView: AccordionView)
    fun initialize()

}
