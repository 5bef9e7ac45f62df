/*
 * Lists the accordion group behaviours the factory can build; only EXCLUSIVE exists.
 */
package com.dalrorex.b2bshop.handler.accordion.factory

public enum class AccordionGroupHandlerType {
        EXCLUSIVE
}
