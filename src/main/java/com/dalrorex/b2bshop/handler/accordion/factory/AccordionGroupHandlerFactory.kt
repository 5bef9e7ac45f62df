/*
 * Maps an AccordionGroupHandlerType to a newly created AccordionGroupHandler; EXCLUSIVE yields an
 * AccordionGroupExclusiveHandler, and each call returns a fresh instance.
 */
package com.dalrorex.b2bshop.handler.accordion.factory

import com.dalrorex.b2bshop.handler.accordion.AccordionGroupExclusiveHandler
import com.dalrorex.b2bshop.handler.accordion.AccordionGroupHandler

/**
 * Creates the [AccordionGroupHandler] for a given [AccordionGroupHandlerType].
 */

object AccordionGroupHandlerFactory {

    fun createAccordionGroupHandler(type: AccordionGroupHandlerType): AccordionGroupHandler{
        when(type) {
            AccordionGroupHandlerType.EXCLUSIVE -> {
                return AccordionGroupExclusiveHandler()
            }
        }
    }
}
