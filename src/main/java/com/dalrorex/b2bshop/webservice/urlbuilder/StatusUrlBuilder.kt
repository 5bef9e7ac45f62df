/*
 * Builds a URL of protocol, host and the status path only.
 */
package com.dalrorex.b2bshop.webservice.urlbuilder

import com.dalrorex.b2bshop.Logic

class StatusUrlBuilder : DalroRexUrlBuilder() {
    init {
        appendContextPath(Logic.webServiceConstantsProvider.contextPathStatus)
    }
}
