/*
 * Declares how a PlaceOrderModel is built from signature bytes and a signatory; building can throw
 * NoSuchAlgorithmException.
 */
package com.dalrorex.b2bshop.interactor

import com.dalrorex.b2bshop.model.order.PlaceOrderModel

import java.security.NoSuchAlgorithmException

interface OrderCheckInteractor {
    @Throws(NoSuchAlgorithmException::class)
    fun createPlaceOrderModel(signature: ByteArray?, signatory: String?): PlaceOrderModel?
}
