/*
 * Declares a memberless class whose instances carry no data or behavior.
 */
package com.dalrorex.b2bshop.model.domain.attributes.order.response.save

class PlaceOrderCalculatedDiscountsGrouped
