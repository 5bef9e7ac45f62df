/*
 * Shows a login page in a JavaScript-enabled web view and turns the URL that
 * InterceptWebViewClient hands back through interceptedRequest into a login call on
 * LoginRequestHandler. The handler answers through the listener callbacks below: a successful
 * login builds an authentication provider from the LoginRoot, opens customer selection and closes
 * this screen. Failures show block views chosen by status code. A retry after a page load error
 * reloads the login URL, while a retry after a request error or network loss resends the same
 * Request. Back presses are offered first to at most one registered observer.
 */
package com.dalrorex.b2bshop.activity

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import com.dalrorex.b2bshop.Logic
import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.authentication.AuthenticationProvider
import com.dalrorex.b2bshop.authentication.AuthenticationProviderFactory
import com.dalrorex.b2bshop.dataprovider.blockapp.BlockAppType
import com.dalrorex.b2bshop.handler.workflow.WorkflowHandlerFactory
import com.dalrorex.b2bshop.model.domain.root.LoginRoot
import com.dalrorex.b2bshop.observer.backpress.OnBackPressObservable
import com.dalrorex.b2bshop.observer.backpress.OnBackPressObserver
import com.dalrorex.b2bshop.util.Constants
import com.dalrorex.b2bshop.webservice.Request
import com.dalrorex.b2bshop.webservice.Response
import com.dalrorex.b2bshop.webservice.client.InterceptWebViewClient
import com.dalrorex.b2bshop.webservice.client.interfaces.InterceptWebViewClientCallback
import com.dalrorex.b2bshop.webservice.requesthandler.LoginRequestHandler
import com.dalrorex.b2bshop.webservice.requesthandler.LoginRequestHandlerListener
import com.dalrorex.b2bshop.webservice.requesthandler.factory.RequestHandlerFactory
import com.dalrorex.b2bshop.webservice.urlbuilder.LoginUrlBuilder

/**
 * Shows the login page in a web view and performs the login with the intercepted request.
 * */
class LoginActivity : AppCompatActivity(), InterceptWebViewClientCallback, LoginRequestHandlerListener, OnBackPressObservable {
    // View elements
    private lateinit var progressBar: ProgressBar
    private lateinit var webView: WebView

    // Logic variables
    private lateinit var loginRequestHandler: LoginRequestHandler
    /**
     * Holds at most one back-press observer; each registration replaces the previous one.
     */
    private var currentObserver: OnBackPressObserver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        // The handler is created and given its listener before the web view starts loading,
        // because an intercepted URL calls performLogin on this lateinit field.
        loginRequestHandler = RequestHandlerFactory.createLoginRequestHandler(this, lifecycle)
        loginRequestHandler.listener = this

        // Fetch view elements
        progressBar = findViewById(R.id.activity_login_progress)
        webView = findViewById(R.id.activity_login_webView)

        // Check if cookies should be cleared
        val extras = intent.extras
        // A missing extras bundle gives null and a missing key gives false, so cookies are cleared
        // only when the flag is explicitly true.
        if (extras?.getBoolean("clearCookies") == true) {
            // No completion callback is passed, so the page load below does not wait for the
            // removal to finish.
            CookieManager.getInstance().removeAllCookies(null)
        }

        // Prepare url
        val loadingUrl: String = LoginUrlBuilder().buildUrl().toString()

        webView.settings.javaScriptEnabled = true
        webView.settings.userAgentString = Logic.webServiceConstantsProvider.userAgent
        // The client gets the same URL that is loaded here and reports page events back through
        // this activity's callback methods.
        webView.webViewClient = InterceptWebViewClient(loadingUrl, this)
        webView.loadUrl(loadingUrl)
    }

    override fun onBackPressed() {
        // With no observer the safe call yields null, and with an observer that does not handle
        // the press it yields false; in both cases the default back behaviour runs.
        if (currentObserver?.onBackPressed() != true) {
            super.onBackPressed()
        }
    }

    // InterceptWebViewClientCallback functions
    override fun onStartLoadingPage(view: WebView?, url: String?) {
        progressBar.visibility = View.VISIBLE
    }

    override fun onFinishedLoadingPage(view: WebView?, url: String?) {
        // INVISIBLE hides the bar but keeps its space in the layout.
        progressBar.visibility = View.INVISIBLE
    }

    override fun interceptedRequest(url: Uri) {
        // The login result does not come back from this call but arrives later through
        // onLoginSuccess or the error callbacks.
        loginRequestHandler.performLogin(url.toString())
    }

    override fun onLoadingPageError(request: WebResourceRequest?, response: WebResourceResponse?) {
        // 426: upgrade required, 503: maintenance, 500: server error; retry interval is 10 minutes
        when (response?.statusCode) {
            // A null response or any other status code matches no branch, so the page error is
            // ignored and no block view appears.
            Constants.HTTP_UPGRADE_REQUIRED -> WorkflowHandlerFactory.createWorkflowHandler().showUpgradeVersionBlockAppView(supportFragmentManager, android.R.id.content)
            // The failure came from the page itself, so the retry removes the block view and
            // reloads the login page instead of repeating a request.
            503 -> WorkflowHandlerFactory.createWorkflowHandler().showRetryBlockAppView(BlockAppType.MAINTENANCE, supportFragmentManager, android.R.id.content, RequestHandlerFactory.createStatusRequestHandler(this@LoginActivity, lifecycle), Constants.BLOCK_APP_DEFAULT_RETRY_INTERVAL_MS) { fragment ->
                supportFragmentManager.beginTransaction().remove(fragment).commit()
                val loadingUrl: String = LoginUrlBuilder().buildUrl().toString()
                webView.loadUrl(loadingUrl)
            }
            500 -> WorkflowHandlerFactory.createWorkflowHandler().showRetryBlockAppView(BlockAppType.SERVER_ERROR, supportFragmentManager, android.R.id.content, RequestHandlerFactory.createStatusRequestHandler(this@LoginActivity, lifecycle), Constants.BLOCK_APP_DEFAULT_RETRY_INTERVAL_MS) { fragment ->
                supportFragmentManager.beginTransaction().remove(fragment).commit()
                val loadingUrl: String = LoginUrlBuilder().buildUrl().toString()
                webView.loadUrl(loadingUrl)
            }
        }
    }

    // LoginRequestHandlerListener functions
    override fun onLoginSuccess(loginData: LoginRoot) {
        // Update user login data accordingly
        val authenticationProvider = AuthenticationProviderFactory.createLoginAuthenticationProvider(loginData)

        // Navigate to next screen
        WorkflowHandlerFactory.createWorkflowHandler().navigateToCustomerSelection(this, authenticationProvider)

        // The login screen is closed after navigating, so going back from customer selection does
        // not return to it.
        finish()
    }

    /**
     * Updated providers are not used on this screen.
     */
    override fun onAuthenticationProviderUpdated(updatedAuthenticationProvider: AuthenticationProvider) {}

    override fun onResponseParsingError(request: Request) {
        // The error is only logged, so no block view is shown and the user stays on the login
        // page.
        Log.e(javaClass.name, "Response parsing failed.")
    }

    override fun onRequestFinishedWithError(request: Request, response: Response?) {
        // 426: upgrade required, 503: maintenance, 500: server error; retry interval is 10 minutes
        when (response?.statusCode) {
            // Uses the same status mapping as page errors, but each retry resends the failed login
            // Request instead of reloading the page.
            Constants.HTTP_UPGRADE_REQUIRED -> WorkflowHandlerFactory.createWorkflowHandler().showUpgradeVersionBlockAppView(supportFragmentManager, android.R.id.content)
            503 -> WorkflowHandlerFactory.createWorkflowHandler().showRetryBlockAppView(BlockAppType.MAINTENANCE, supportFragmentManager, android.R.id.content, RequestHandlerFactory.createStatusRequestHandler(this@LoginActivity, lifecycle), Constants.BLOCK_APP_DEFAULT_RETRY_INTERVAL_MS) { fragment ->
                supportFragmentManager.beginTransaction().remove(fragment).commit()
                // The block fragment is removed before the request is resent, so a second failure
                // can show a fresh block view.
                loginRequestHandler.fetchData(request)
            }
            500 -> WorkflowHandlerFactory.createWorkflowHandler().showRetryBlockAppView(BlockAppType.SERVER_ERROR, supportFragmentManager, android.R.id.content, RequestHandlerFactory.createStatusRequestHandler(this@LoginActivity, lifecycle), Constants.BLOCK_APP_DEFAULT_RETRY_INTERVAL_MS) { fragment ->
                supportFragmentManager.beginTransaction().remove(fragment).commit()
                loginRequestHandler.fetchData(request)
            }
        }
    }

    /**
     * Request start needs no handling here, since progress is shown only for page loads.
     */
    override fun onRequestStarted(request: Request) {}

    override fun onNetworkError(request: Request) {
        // Going offline reuses the retry view with the same default interval and resends the
        // failed request.
        WorkflowHandlerFactory.createWorkflowHandler().showRetryBlockAppView(BlockAppType.OFFLINE, supportFragmentManager, android.R.id.content, RequestHandlerFactory.createStatusRequestHandler(this@LoginActivity, lifecycle), Constants.BLOCK_APP_DEFAULT_RETRY_INTERVAL_MS) { fragment ->
            supportFragmentManager.beginTransaction().remove(fragment).commit()
            loginRequestHandler.fetchData(request)
        }
    }

    /**
     * A timeout shows no block view and leaves the user on the login page.
     */
    override fun onRequestTimedOut(request: Request) {}

    // OnBackPressObservable functions
    override fun registerOnBackPressObserver(observer: OnBackPressObserver) {
        currentObserver = observer
    }

    override fun unregisterOnBackPressObserver(observer: OnBackPressObserver) {
        // The slot is cleared without comparing the argument to the stored observer.
        currentObserver = null
    }
}
