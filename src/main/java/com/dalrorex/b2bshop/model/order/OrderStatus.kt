/*
 * Possible states of an order's submission: not sent, processing, failed or complete.
 */
package com.dalrorex.b2bshop.model.order

enum class OrderStatus{
    NOT_SEND,
    PROCESSING,
    FAILED,
    COMPLETE
}
