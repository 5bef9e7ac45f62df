/*
 * Supplies the client id and both OAuth paths that the base class leaves throwing.
 */
package com.dalrorex.b2bshop.webservice

class WebServiceConstants : CommonWebServiceConstants() {

    override val clientId get() = "CLIENT_ID"

    override val contextPathOauthToken get() = "oauth2-token"
    override val contextPathOauthAuth get() = "oauth2-auth"
}
