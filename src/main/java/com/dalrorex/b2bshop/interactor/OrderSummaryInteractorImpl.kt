/*
 * Shows the signatory section, treats the form as filled once the signer field holds any visible
 * text, and titles the accept button with the to-signature string.
 */
package com.dalrorex.b2bshop.interactor

import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import com.dalrorex.b2bshop.R

class OrderSummaryInteractorImpl : OrderSummaryInteractor {
    override fun layoutSignatoryView(signerLayout: ViewGroup) {
        signerLayout.visibility = View.VISIBLE
    }

    override fun isFormProperlyFilledForAcceptingInput(signerInputEditText: EditText): Boolean {
        // isNotBlank rejects empty and whitespace-only text, so "  " counts as unfilled while "A"
        // passes.
        return signerInputEditText.text.isNotBlank()
    }

    override fun titleStringRessourceForAcceptButton(): Int {
        return R.string.order_summary_to_signature_button
    }
}
