/*
 * Shows a bottom sheet listing the sizes a cart product can be switched to, and passes the user's
 * choice back to a listener. Before showing it, the caller sets productId, availableSizes and
 * listener. onCreateView turns availableSizes into a data provider and hands it to
 * ChangeSizeRecyclerViewAdapter, with this fragment as the adapter's callback. A picked row comes
 * back through onSizeChangedTo and goes to the listener as a pair of old and new ids. The close
 * button reports only the old id. Neither path dismisses the dialog here, so the listener receives
 * the fragment to do that.
 */
package com.dalrorex.b2bshop.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.adapter.ChangeSizeRecyclerViewAdapter
import com.dalrorex.b2bshop.adapter.ChangeSizeRecyclerViewAdapterCallback
import com.dalrorex.b2bshop.dataprovider.cart.ShoppingCartDataProviderFactory
import com.dalrorex.b2bshop.model.domain.ProductConcrete

class ShoppingCartChangeSizeBottomSheetDialogFragment : BottomSheetDialogFragment(), ChangeSizeRecyclerViewAdapterCallback {


    /**
     * The cart product being changed. It is read only when the user picks a size or presses close,
     * and it is sent as the "from" id in both listener calls.
     */
    lateinit var productId: String
    /**
     * It is read in onCreateView, so it must be assigned before the dialog is shown, or the
     * lateinit access throws.
     */
    lateinit var availableSizes: List<ProductConcrete>

    /**
     * When this is null, size picks and close clicks are silently dropped.
     */
    var listener: SizeChangeDialogListener? = null


    /**
     * Both methods receive the dialog itself, so the receiver can dismiss it.
     */
    interface SizeChangeDialogListener {
        fun onSizeChanged(dialogFragment: ShoppingCartChangeSizeBottomSheetDialogFragment, fromProductId: String, toProductId: String)
        fun onCloseButtonClicked(dialogFragment: ShoppingCartChangeSizeBottomSheetDialogFragment, fromProductId: String)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system (rotation, process restore), the dialog has lost what its creator
        // set above, so it is closed instead of shown.
        if (savedInstanceState != null) {
            showsDialog = false
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Closed in onCreate: there is nothing to build the list from.
        if (!showsDialog) return null
        val view = inflater.inflate(R.layout.dialog_change_size, container)

        val recyclerView = view.findViewById<RecyclerView>(R.id.dialog_change_size_list)
        val layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.layoutManager = layoutManager

        val dataProvider = ShoppingCartDataProviderFactory.createChangeSizeDataProvider(context, availableSizes)
        val adapter = ChangeSizeRecyclerViewAdapter(dataProvider, this)
        recyclerView.adapter = adapter


        val closeButton = view.findViewById<ImageButton>(R.id.dialog_change_size_close_button)
        closeButton.setOnClickListener {
            this.listener?.let { listener -> listener.onCloseButtonClicked(this, productId) }
        }


        return view
    }


    /**
     * The adapter calls this when a row is chosen; the chosen id is paired with the productId set
     * by the caller.
     */
    override fun onSizeChangedTo(toProductId: String) {
        this.listener?.let { listener ->
            listener.onSizeChanged(this, productId, toProductId)
        }
    }


}
