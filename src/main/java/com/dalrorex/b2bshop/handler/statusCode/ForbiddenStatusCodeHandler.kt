/*
 * Handles 403 responses by logging the response id and showing a dialog whose only button starts
 * the logout workflow; the lifecycle, request and provider arguments go unused.
 */
package com.dalrorex.b2bshop.handler.statusCode

import android.content.Context
import android.util.Log

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle

import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.authentication.AuthenticationProvider
import com.dalrorex.b2bshop.handler.workflow.WorkflowHandlerFactory
import com.dalrorex.b2bshop.webservice.Request
import com.dalrorex.b2bshop.webservice.Response

class ForbiddenStatusCodeHandler : StatusCodeHandler {

    override fun handleResponse(
        context: Context,
        lifecycle: Lifecycle,
        response: Response?,
        request: Request,
        authenticationProvider: AuthenticationProvider?
    ) {
        Log.i(
            this::class.java.name,
            "Handling response with id ${response?.identifier}"
        )

        // Because the dialog cannot be cancelled, a back press or an outside tap will not dismiss
        // it, so OK and the logout it triggers are the only way out.
        AlertDialog.Builder(context).setTitle(R.string.forbidden_handler_error_title)
            .setMessage(R.string.forbidden_handler_error_message).setCancelable(false)
            .setNeutralButton(android.R.string.ok) { _, _ ->
                WorkflowHandlerFactory.createWorkflowHandler().performLogout(context)
            }.show()
    }
}
