/*
 * Shows an alert dialog listing a lot's contents, taken from a data provider that the caller
 * assigns before showing it. onCreateDialog inflates a list layout and backs it with
 * DialogLotContentAdapter over that provider. The dialog's title comes from the provider's
 * dialogTitle, and a single OK button closes it.
 */
package com.dalrorex.b2bshop.fragment

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.adapter.DialogLotContentAdapter
import com.dalrorex.b2bshop.dataprovider.cart.ShoppingCartLotContentDialogDataProvider

class ShoppingCartLotContentDialogFragment : DialogFragment() {


    /**
     * This is read only in onCreateDialog, so it must be assigned before show, or the lateinit
     * access throws.
     */
    lateinit var dataProvider: ShoppingCartLotContentDialogDataProvider


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system (rotation, process restore), the dialog has lost what its creator
        // set above, so it is closed instead of shown.
        if (savedInstanceState != null) {
            showsDialog = false
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // The builder and the inflater both need the activity, so creating the dialog while
        // detached fails here.
        val activityValue = activity ?: throw IllegalStateException("Activity cannot be null")
        val builder = AlertDialog.Builder(activityValue)


        val inflater = activityValue.layoutInflater
        // The parent is null because AlertDialog supplies the container through setView.
        val rootView = inflater.inflate(R.layout.dialog_lot_content, null)

        val recyclerView = rootView.findViewById<RecyclerView>(R.id.dialog_lot_content_list)
        val layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.layoutManager = layoutManager
        val adapter = DialogLotContentAdapter(dataProvider)
        recyclerView.adapter = adapter
        // The adapter's data is not changed after this point, so the list's size does not depend
        // on its contents.
        recyclerView.setHasFixedSize(true)


        builder.setView(rootView)


        builder.setTitle(dataProvider.dialogTitle)
                .setPositiveButton(android.R.string.ok) { dialog, id -> dismiss() }

        return builder.create()
    }


}
