/*
 * Turns workflow events into screen changes: it opens customer search, pushes the signature step
 * once a summary is accepted, and logs out by resetting the cart handler before starting the login
 * screen. Each method packs its inputs into a Bundle or Intent extras under fixed string keys, so
 * whichever screen receives them has to read the same keys back.
 */
package com.dalrorex.b2bshop.handler.workflow

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.dalrorex.b2bshop.WorkflowLogic
import com.dalrorex.b2bshop.activity.CustomerSearchActivity
import com.dalrorex.b2bshop.activity.LoginActivity
import com.dalrorex.b2bshop.activity.interfaces.ContainerInterface
import com.dalrorex.b2bshop.authentication.AuthenticationProvider
import com.dalrorex.b2bshop.fragment.SignatureFragment
import com.dalrorex.b2bshop.model.workflow.WorkflowContext

class WorkflowHandlerImpl : WorkflowHandlerCommon() {
    override fun navigateToCustomerSelection(context: Context, authenticationProvider: AuthenticationProvider?, clearTop: Boolean) {
        val intent = Intent(context, CustomerSearchActivity::class.java)
        val bundle = Bundle()
        bundle.putParcelable("authProvider", authenticationProvider)
        intent.putExtras(bundle)

        // NEW_TASK plus CLEAR_TOP brings an existing customer search activity to the front and
        // finishes the activities stacked above it, rather than adding a second copy.
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        context.startActivity(intent)
    }

    override fun navigateToNextOrderStepOnSummaryAccept(signatory: String, container: ContainerInterface?, orderReference: String?, workflowContext: WorkflowContext) {
        val bundle = Bundle()
        bundle.putString("signatory", signatory)
        bundle.putString("customOrderNumber", orderReference)
        bundle.putParcelable("workflowContext",  workflowContext)

        val signatureFragment = SignatureFragment()
        signatureFragment.setArguments(bundle)

        // If the container is null, the fragment is built but never shown, and no error is raised.
        container?.pushFragment(signatureFragment, true)
    }

    override fun performLogout(context: Context) {
        // The cart handler is reset before the screen changes; if none is set, this step is
        // skipped.
        WorkflowLogic.shoppingCartHandler?.prepareForReuse()

        val intent = Intent(context, LoginActivity::class.java)
        intent.putExtra("clearCookies", true) // clear cookies for login service
        // CLEAR_TASK together with NEW_TASK finishes every activity in the task, so pressing back
        // cannot return to screens from the logged-out session.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
    }
}
