package com.dalrorex.b2bshop.webservice.requesthandler

/**
 * Small helper enumeration to differentiate, if the full or the default set of
 * product group attributes should be returned.
 */
enum class ProductGroupResultOption {
    /**
     * Declaration order fixes the ordinals: FULL is 0, DEFAULT is 1.
     */
    FULL, DEFAULT
}
