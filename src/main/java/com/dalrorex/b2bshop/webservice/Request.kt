/*
 * Describes one outgoing HTTP call; the id defaults to a random UUID, headers keep insertion order
 * and the JSON body starts empty.
 */
package com.dalrorex.b2bshop.webservice

import com.dalrorex.b2bshop.webservice.constants.HttpMethod
import java.net.URL
import java.util.LinkedHashMap
import java.util.UUID

class Request(val id: String = UUID.randomUUID().toString(), val url: URL?, val httpMethod: HttpMethod) {
    var headerFields: MutableMap<String, String> = LinkedHashMap()
    var jsonBody: ByteArray = ByteArray(0)
}
