/*
 * Holds app-wide constants: a retry interval, an HTTP status, app mode codes, legal-page asset
 * paths and placeholders, and Bundle keys.
 */
package com.dalrorex.b2bshop.util

object Constants {

    /**
     * 1000 ms × 60 × 10 = 600,000 ms, which is ten minutes.
     */
    const val BLOCK_APP_DEFAULT_RETRY_INTERVAL_MS = 1000L * 60L * 10L
    /**
     * This is HTTP status 426, Upgrade Required.
     */
    const val HTTP_UPGRADE_REQUIRED = 426

    const val PERSISTENCE_META_DATA_COMPATIBILITY_VERSION = 1

    /**
     * This is the package name of the Google Play Store app.
     */
    const val PACKAGE_NAME_PLAY_STORE_INTENT = "com.android.vending"

    const val APP_MODE_BAPP = "BAPP"
    const val APP_MODE_AAPP = "AAPP"

    // Legal
    const val ASSET_BASE_PATH = "file:///android_asset/"
    const val PATH_LEGAL = "legal/"
    const val MIME_TYPE_HTML = "text/html"
    /**
     * When one of these tokens is passed to HtmlPlaceholderUtil.replace, it is matched as literal
     * text, so the @ and the braces need no escaping.
     */
    const val LEGAL_DATAPROTECTION_PLACEHOLDER = "@{dataprotection}"
    const val LEGAL_IMPRINT_PLACEHOLDER = "@{imprint}"
    const val LEGAL_TERMS_OF_USE_PLACEHOLDER = "@{termsofuse}"

    // Bundle constants
    const val KEY_BUNDLE_CUSTOMER = "customer"
    const val KEY_BUNDLE_AUTH_PROVIDER = "authProvider"
    const val KEY_BUNDLE_DEEP_LINK = "deepLink"

    const val KEY_BUNDLE_WORKFLOW_CONTEXT = "workflowContext"
    const val KEY_BUNDLE_SUBPAGE_VIEW_MODEL = "subpageViewModel"
    const val KEY_BUNDLE_CUSTOM_ORDER_NUMBER = "customOrderNumber"
    const val KEY_BUNDLE_SIGNATORY = "signatory"
    const val KEY_BUNDLE_SIGNATURE = "signature"
    const val KEY_BUNDLE_CLEAR_COOKIE = "clearCookies"
}
