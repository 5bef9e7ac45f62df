/*
 * Builds the order placement model from a signature image. The raw bytes are Base64-encoded and
 * also hashed with SHA-256, and both results go into a PlaceOrderModel together with the
 * signatory. A null signature gives an error log and a null result instead of a model.
 */
package com.dalrorex.b2bshop.interactor

import android.util.Base64
import android.util.Log

import com.dalrorex.b2bshop.model.order.PlaceOrderModel

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

import kotlin.text.Charsets

class OrderCheckInteractorImpl : OrderCheckInteractor {

    companion object {
        private const val checksumAlgorithm = "SHA-256"
    }

    @Throws(NoSuchAlgorithmException::class)
    override fun createPlaceOrderModel(signature: ByteArray?, signatory: String?): PlaceOrderModel? {
        return if (signature != null) {
            val signatureBase64 = encodeBase64(signature)
            val signatureChecksum = checksumSHA256(signature)
            PlaceOrderModel(signatory, signatureBase64, signatureChecksum)
        } else {
            Log.e(javaClass.simpleName, "PlaceOrderModel could not be created due to missing signature image data.")
            null
        }
    }

    private fun encodeBase64(byteArray: ByteArray): String {
        // Base64.DEFAULT wraps the output into lines, so the returned string can contain newline
        // characters.
        return Base64.encodeToString(byteArray, Base64.DEFAULT)
    }

    @Throws(NoSuchAlgorithmException::class)
    private fun checksumSHA256(byteArray: ByteArray): String {
        // The digest is always 32 bytes, whatever the input length, and those bytes become the
        // returned String through a UTF-8 decode.
        return MessageDigest.getInstance(checksumAlgorithm).digest(byteArray).toString(Charsets.UTF_8)
    }
}
