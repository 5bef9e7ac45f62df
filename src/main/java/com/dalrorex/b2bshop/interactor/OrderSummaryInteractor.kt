/*
 * Declares the summary screen's hooks: how the signatory section is laid out, the check that
 * allows accepting, and the accept button's title resource.
 */
package com.dalrorex.b2bshop.interactor

import android.view.ViewGroup
import android.widget.EditText

interface OrderSummaryInteractor {
    fun layoutSignatoryView(signerLayout: ViewGroup)
    fun isFormProperlyFilledForAcceptingInput(signerInputEditText: EditText): Boolean
    fun titleStringRessourceForAcceptButton(): Int
}
