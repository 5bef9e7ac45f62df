/*
 * Shows a discount's long description in an alert dialog titled by its data provider, with an OK
 * button that dismisses it. The creator must set the provider before the dialog is built, and an
 * instance recreated by the system closes itself at once.
 */
package com.dalrorex.b2bshop.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.dataprovider.discount.DiscountContentDialogDataProvider
import com.dalrorex.b2bshop.util.DiscountStringHelper

class DiscountContentDialogFragment : DialogFragment() {

    /**
     * Not kept in instance state; reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dataProvider: DiscountContentDialogDataProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system (rotation, process restore), the dialog has lost what its creator
        // set above, so it is closed instead of shown.
        if (savedInstanceState != null) {
            // Turning off showsDialog keeps onCreateDialog from running, so the unset dataProvider
            // is never read.
            showsDialog = false
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        activity?.let { appCompatActivity ->
            val builder = AlertDialog.Builder(appCompatActivity)

            // Inflated with no parent because the AlertDialog supplies the container for this
            // view.
            val contentView = appCompatActivity.layoutInflater.inflate(R.layout.dialog_discount_content, null)

            contentView.findViewById<TextView>(R.id.discount_content).apply {
                text = DiscountStringHelper.longDescription(appCompatActivity, dataProvider.discount())
            }

            builder.setView(contentView)
            builder.setTitle(dataProvider.dialogTitle())
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    dismiss()
                }

            return builder.create()
        } ?: run {
            throw IllegalStateException("Activity cannot be null")
        }
    }
}
