/*
 * Carries the signatory name, a Base64 signature string and a checksum, all nullable.
 */
package com.dalrorex.b2bshop.model.order

class PlaceOrderModel(var signatory: String?, var base64EncodedSignature: String?, var checksum: String?){
}
