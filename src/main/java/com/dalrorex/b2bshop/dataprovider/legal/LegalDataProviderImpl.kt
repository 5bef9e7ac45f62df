/*
 * Loads legal documents through a documents request handler and turns them into a single HTML
 * string. startLoadContent asks the handler for the customer's legal documents, and the handler
 * reports back through the listener methods. onDocsFetched reads an HTML template from assets,
 * swaps its privacy, imprint and terms placeholders for the fetched page HTML, and hands the
 * result to callback. Errors are passed straight on to callback. A request can be stored with
 * delayRequest and sent again later by startDelayedRequest.
 */
package com.dalrorex.b2bshop.dataprovider.legal

import android.content.Context
import android.util.Log
import androidx.lifecycle.Lifecycle
import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.authentication.AuthenticationProvider
import com.dalrorex.b2bshop.model.domain.root.DocumentsRoot
import com.dalrorex.b2bshop.util.AssetsHelper
import com.dalrorex.b2bshop.util.HtmlPlaceholderUtil
import com.dalrorex.b2bshop.webservice.Request
import com.dalrorex.b2bshop.webservice.Response
import com.dalrorex.b2bshop.webservice.WebServiceConstants
import com.dalrorex.b2bshop.webservice.requesthandler.DocumentsRequestHandler
import com.dalrorex.b2bshop.webservice.requesthandler.DocumentsRequestHandlerListener
import com.dalrorex.b2bshop.webservice.requesthandler.factory.RequestHandlerFactory
import java.io.IOException

class LegalDataProviderImpl(private val context: Context, lifecycle: Lifecycle, private val authenticationProvider: AuthenticationProvider?, private val customerReference : String) :
        LegalDataProvider,
        DocumentsRequestHandlerListener {

    override var callback: LegalDataProviderCallback? = null

    /**
     * Built on first use, so the handler is created and this provider registered as its listener
     * only when a load or a delayed request first runs.
     */
    private val mDocumentRequestHandler: DocumentsRequestHandler by lazy {
        val handler = RequestHandlerFactory.createDocsRequestHandler(context, lifecycle, authenticationProvider)
        handler.listener = this
        handler
    }

    /**
     * Holds only the latest request given to delayRequest. It is not cleared after
     * startDelayedRequest, so every later call resends the same request.
     */
    private var delayedRequest: Request? = null

    override fun startLoadContent() {
        this.mDocumentRequestHandler.fetchLegalDocs(customerReference)
    }

    /**
     * Signals finish before building the content, so didFinishLoadContent always comes before
     * didLoadContent. Throws IllegalArgumentException when the template asset cannot be read, and
     * then didLoadContent is never called.
     */
    @Throws(IOException::class)
    override fun onDocsFetched(documents: DocumentsRoot?) {
        callback?.didFinishLoadContent()
        var content =  AssetsHelper.readByteArrayFromAssets(context, context.getString(R.string.path_to_legal_document))?.toString(Charsets.UTF_8) ?: throw IllegalArgumentException( "Legal document could not be fetched.")
        // Only the pages of the first data entry are used. A null root, empty data or null pages
        // leaves the template's placeholders untouched, and pages whose type matches none of the
        // three constants are ignored.
        documents?.data?.firstOrNull()?.attributes?.pages?.forEach {
            when {
                // A page with null html still fills its placeholder, using the not-loaded string.
                // The three branches differ only in the type constant and the placeholder token.
                it.type == WebServiceConstants().legalTypePrivacy -> {
                    val pageHtml = it.html ?: context.getString(R.string.legal_content_not_loaded)
                    content = HtmlPlaceholderUtil.replace("@{dataprotection}", content, pageHtml)
                }

                it.type == WebServiceConstants().legalTypeImprint -> {
                    val pageHtml = it.html ?:  context.getString(R.string.legal_content_not_loaded)
                    content = HtmlPlaceholderUtil.replace("@{imprint}", content, pageHtml)
                }

                it.type == WebServiceConstants().legalTypeTermsAndConditions -> {
                    val pageHtml =  it.html ?: context.getString(R.string.legal_content_not_loaded)
                    content = HtmlPlaceholderUtil.replace("@{termsofuse}", content, pageHtml)
                }
            }
        }
        callback?.didLoadContent(content)
    }

    override fun delayRequest(request: Request) {
        this.delayedRequest = request
    }

    /**
     * Does nothing when no request was stored. Otherwise didStartLoadContent fires right after
     * fetchData, and onRequestStarted also fires it whenever the handler reports a start.
     */
    override fun startDelayedRequest() {
        this.delayedRequest?.let {
            mDocumentRequestHandler.fetchData(it)
            callback?.didStartLoadContent()
        }
    }

    override fun onRequestStarted(request: Request) {
        callback?.didStartLoadContent()
    }

    override fun onRequestFinishedWithError(request: Request, response: Response?) {
        callback?.onRequestFinishedWithError(request, response)
    }

    override fun onRequestTimedOut(request: Request) {
        callback?.onRequestTimedOut(request)
    }

    override fun onAuthenticationProviderUpdated(updatedAuthenticationProvider: AuthenticationProvider) {
        // Do nothing here
    }

    /**
     * Logs the failure before forwarding it. The request is dropped because the callback's method
     * takes no arguments.
     */
    override fun onResponseParsingError(request: Request) {
        Log.e(javaClass.name, "Response parsing failed.")
        callback?.onResponseParsingError()
    }

    override fun onNetworkError(request: Request) {
        callback?.onNetworkError(request)
    }
}
