/*
 * The two states an accordion section can be in: open or closed.
 */
package com.dalrorex.b2bshop.handler.accordion

enum class AccordionState {
    OPENED,
    CLOSED
}
