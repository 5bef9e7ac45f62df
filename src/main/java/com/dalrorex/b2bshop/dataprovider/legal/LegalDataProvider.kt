/*
 * Contract for loading legal content and holding one request to resend later.
 */
package com.dalrorex.b2bshop.dataprovider.legal

import com.dalrorex.b2bshop.webservice.Request

interface LegalDataProvider {
    fun startLoadContent()
    fun delayRequest(request: Request)
    fun startDelayedRequest ()
    var callback: LegalDataProviderCallback?
}
