/*
 * Callback for decoded legal documents; onDocsFetched declares IOException for Java callers.
 */
package com.dalrorex.b2bshop.webservice.requesthandler

import com.dalrorex.b2bshop.model.domain.root.DocumentsRoot
import java.io.IOException

interface DocumentsRequestHandlerListener : RequestHandlerListener {

    @Throws(IOException::class)
    fun onDocsFetched(documents: DocumentsRoot?)
}
