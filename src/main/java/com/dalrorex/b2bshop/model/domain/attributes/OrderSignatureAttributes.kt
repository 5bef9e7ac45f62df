/*
 * Bundles an order reference with a signature built from the signatory, encoded image and checksum
 * passed to the constructor. When Gson is set to honour @Expose, response is only read from JSON
 * and never written.
 */
package com.dalrorex.b2bshop.model.domain.attributes

import com.google.gson.annotations.Expose
import com.dalrorex.b2bshop.model.domain.attributes.signature.OrderSignatureResponse
import com.dalrorex.b2bshop.model.domain.attributes.signature.OrderSignatureSignature

class OrderSignatureAttributes(
    @Expose
    var orderReference: String?,
    signatory: String?,
    encodedImage: String?,
    checksum: String?
) {
    @Expose(serialize = false)
    var response: OrderSignatureResponse? = null

    @Expose
    var signature: OrderSignatureSignature? = OrderSignatureSignature(signatory, encodedImage, checksum)
}
