/*
 * Holds a signatory, an encoded image and a checksum, each nullable and Expose-marked for Gson.
 */
package com.dalrorex.b2bshop.model.domain.attributes.signature

import com.google.gson.annotations.Expose

class OrderSignatureSignature(
    @Expose
    var signatory: String?,

    @Expose
    var encodedImage: String?,

    @Expose
    var checksum: String?
)
