/*
 * Keeps a block-app screen polling a status request until it succeeds. onStart schedules one
 * delayed check, the check calls fetchStatus, and each failure callback schedules the next one. A
 * successful response or a button press runs retryFunction with this fragment, and no new check is
 * then scheduled. requestHandler and retryFunction are held only in fields set by newInstance. An
 * instance created any other way has both null, so its checks and retries do nothing.
 */
package com.dalrorex.b2bshop.fragment

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Lifecycle

import com.dalrorex.b2bshop.authentication.AuthenticationProvider
import com.dalrorex.b2bshop.dataprovider.blockapp.BlockAppDataProvider
import com.dalrorex.b2bshop.util.Constants
import com.dalrorex.b2bshop.webservice.Request
import com.dalrorex.b2bshop.webservice.Response
import com.dalrorex.b2bshop.webservice.requesthandler.StatusRequestHandler
import com.dalrorex.b2bshop.webservice.requesthandler.StatusRequestHandlerListener

import java.util.Timer
import java.util.TimerTask

class RetryBlockAppFragment : BlockAppFragment(), StatusRequestHandlerListener {

    private var requestHandler: StatusRequestHandler? = null
    /**
     * This may be null, and then both success and the button do nothing beyond the superclass
     * handling.
     */
    private var retryFunction: ((RetryBlockAppFragment) -> Unit)? = null
    /**
     * Holds the one pending check. onStop cancels it (which ends its thread) and onStart schedules
     * it again.
     */
    private var timer: Timer? = null
    /**
     * onAttach replaces it with the argument, which
     * reads 0 if the key is missing.
     */
    private var timerIntervalInMs: Long = Constants.BLOCK_APP_DEFAULT_RETRY_INTERVAL_MS

    companion object {
        private const val KEY_BUNDLE_BLOCK_APP_RETRY_INTERVAL = "blockAppRetryInterval"

        /**
         * The interval and the data provider go into the arguments Bundle. The handler and the
         * callback are set directly on the instance.
         */
        fun newInstance(requestHandler: StatusRequestHandler, retryInterval: Long, dataProvider: BlockAppDataProvider, retryFunction: ((RetryBlockAppFragment) -> Unit)?): RetryBlockAppFragment {
            val args = Bundle()
            args.putParcelable("blockAppDataProvider", dataProvider)
            args.putLong(KEY_BUNDLE_BLOCK_APP_RETRY_INTERVAL, retryInterval)

            val fragment = RetryBlockAppFragment()
            fragment.arguments = args
            fragment.requestHandler = requestHandler
            fragment.retryFunction = retryFunction

            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registering here sends every status callback of the handler to this fragment.
        this.requestHandler?.listener = this
        this.arguments?.let {
            this.timerIntervalInMs = it.getLong(KEY_BUNDLE_BLOCK_APP_RETRY_INTERVAL)
        }
    }

    override fun onStart() {
        super.onStart()
        this.startTimer()
    }

    override fun onStop() {
        super.onStop()
        // The timer field is not cleared. startTimer cancels it again before making a new one, and
        // Timer.cancel may be called more than once.
        this.timer?.cancel()
    }

    private fun startTimer() {
        Log.i(this.javaClass.simpleName, "Retry timer started.")
        // A one-shot delay that replaces a check still pending. The task runs on the Timer's own
        // thread, so fetchStatus is called off the main thread.
        this.timer?.cancel()
        this.timer = Timer()
        this.timer?.schedule(object: TimerTask() {
            override fun run() {
                checkStatus()
            }
        }, this.timerIntervalInMs)
    }

    /**
     * This runs on the Timer thread.
     */
    private fun checkStatus() {
        // A check that a late callback scheduled after onStop is dropped; onStart schedules anew.
        if (!this.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
        Log.i(this.javaClass.simpleName, "Checking status after timer interval.")
        this.requestHandler?.fetchStatus()
    }

    override fun onButtonPressed() {
        super.onButtonPressed()
        this.retryFunction?.let {
            it(this)
        }
    }

    /**
     * No timer is started here, so polling stops once a request succeeds.
     */
    override fun onSuccess(request: Request, response: Response) {
        Log.i(this.javaClass.simpleName, "Status request successful.")
        this.retryFunction?.let {
            it(this)
        }
    }

    override fun onRequestStarted(request: Request) {
        Log.i(this.javaClass.simpleName, "Status request started.")
    }

    override fun onRequestFinishedWithError(request: Request, response: Response?) {
        // Each failure starts a fresh one-shot delay, so checks keep repeating at
        // timerIntervalInMs until one succeeds or the fragment stops.
        this.startTimer()
        Log.i(this.javaClass.simpleName, "Status request unsuccessful.")
    }

    override fun onRequestTimedOut(request: Request) {
        this.startTimer()
        Log.i(this.javaClass.simpleName, "Status request timed out.")
    }

    override fun onAuthenticationProviderUpdated(updatedAuthenticationProvider: AuthenticationProvider) {
        // An authentication update is treated like a failure, and the next check is scheduled
        // after the full interval.
        this.startTimer()
        Log.i(this.javaClass.simpleName, "Status request unsuccessful.")
    }

    override fun onResponseParsingError(request: Request) {
        this.startTimer()
        Log.e(this.javaClass.getName(), "Response parsing failed.")
    }

    override fun onNetworkError(request: Request) {
        this.startTimer()
        Log.e(this.javaClass.getName(), "Status request network error.")
    }
}
