/*
 * Supplies, as overridable getters, the API host and protocol, endpoint paths, header names and
 * values, query parameter keys and legal page types. Each value is computed on every read. The
 * client id and both OAuth paths throw IllegalStateException unless a subclass overrides them.
 */
package com.dalrorex.b2bshop.webservice

import com.dalrorex.b2bshop.Logic

abstract class CommonWebServiceConstants {
    /**
     * Must be overridden; reading it from the base class throws.
     */
    open val clientId: String get() = throw IllegalStateException("No default value specified for contextPathOauthToken")

    open val webserviceProtocol get() = "https"
    open val host get() = "api.shop.example"

    open val systemName get() = "Android"

    open val headerAuthorization get() = "Authorization"

    open val authorizationTokenTypeBearer get() = "Bearer"

    open val contextPathOauthToken: String get() = throw IllegalStateException("No default value specified for contextPathOauthToken")
    open val contextPathOauthAuth: String get() = throw IllegalStateException("No default value specified for contextPathOauthToken")

    open val contextPathCategory get() = "category-tree"
    open val contextPathProduct get() = "catalog-search"
    open val contextPathCustomerSearch get() = "customer-search"
    open val contextPathPlaceOrder get() = "surrogate-checkout"
    open val contextPathLegal get() = "legal-pages"
    open val contextPathStatus get() = "status"
    open val contextPathSettings get() = "settings"

    open val headerAccept get() = "Accept"

    open val headerContentType get() = "Content-Type"
    open val headerContentTypeJson get() = "application/json"

    open val headerUserAgent get() = "User-Agent"
    /**
     * The !! throws NullPointerException when the http.agent system property is unset.
     */
    open val headerUserAgentSystemValue get() = System.getProperty("http.agent")!!

    /**
     * Reads through Logic.webServiceConstantsProvider rather than this instance, so overrides
     * there decide the parts; with agent value A, client id CLIENT_ID and system name Android the
     * result is "A CLIENT_ID-Android-1.10.1".
     */
    open val userAgent get() = Logic.webServiceConstantsProvider.headerUserAgentSystemValue + " " + Logic.webServiceConstantsProvider.clientId + "-" + Logic.webServiceConstantsProvider.systemName + "-1.10.1"

    open val headerAcceptLanguage get() = "Accept-Language"
    open val headerAcceptLanguageDe get() = "de_DE"

    /**
     * Bracketed keys name filters, here category and product line.
     */
    open val queryParameterCategory get() = "f[cat]"
    open val queryParameterProductLine get() = "f[pl]"
    open val queryParameterL get() = "l"
    open val queryParameterQ get() = "q"
    open val queryParameterC get() = "c"
    open val queryParameterPage get() = "page"
    open val queryParameterResult get() = "result"

    open val legalTypePrivacy get() = "privacy"
    open val legalTypeTermsAndConditions get() = "terms-and-conditions"
    open val legalTypeImprint get() = "imprint"

    open val playStoreLink get() = "https://play.google.com/store/apps/details?id=com.dalrorex.b2bshop"
}
