/*
 * Declares a class with no members, so its instances carry no data.
 */
package com.dalrorex.b2bshop.model.domain.attributes.signature

class OrderSignatureResponse
