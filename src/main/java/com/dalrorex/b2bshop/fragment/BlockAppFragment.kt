/*
 * Base fragment for full-screen blocker screens. It inflates a shared layout and fills its icon,
 * title, description and optional button from a BlockAppDataProvider read from the arguments.
 * While resumed, it registers with a host that accepts back-press observers and returns true from
 * onBackPressed. Subclasses override onButtonPressed to give the button an action.
 */
package com.dalrorex.b2bshop.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.dataprovider.blockapp.BlockAppDataProvider
import com.dalrorex.b2bshop.observer.backpress.OnBackPressObservable
import com.dalrorex.b2bshop.observer.backpress.OnBackPressObserver

/**
 * Abstract class that cares about common functions for all "blocker" views.
 * Common features:
 *      * Providing proper view according to provided data model.
 *      * Implementing OnBackPressObserver in order to blocker view was always displayed on the top.
 */
abstract class BlockAppFragment : Fragment(), OnBackPressObserver {

    companion object {
        /**
         * Callers must store a Parcelable BlockAppDataProvider under this key.
         */
        const val KEY_BUNDLE_BLOCK_APP_DATA_PROVIDER = "blockAppDataProvider"
    }

    // ------------------------------------- Life Cycle ------------------------------------------

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_block_app, container, false)

        val dataProvider: BlockAppDataProvider? =
            arguments?.getParcelable(
                KEY_BUNDLE_BLOCK_APP_DATA_PROVIDER
            )

        // With no provider in the arguments, configureView is skipped and the layout keeps its
        // default content.
        dataProvider?.let {
            configureView(view, it)
        }

        return view
    }

    override fun onResume() {
        super.onResume()

        // Registering in onResume and unregistering in onPause means only a resumed blocker is
        // notified. A host that is not an OnBackPressObservable never notifies it.
        val observable = context as? OnBackPressObservable
        observable?.registerOnBackPressObserver(this)
    }

    override fun onPause() {
        super.onPause()

        // Mirrors the onResume registration so that a paused fragment stops receiving back
        // presses.
        val observable = context as? OnBackPressObservable
        observable?.unregisterOnBackPressObserver(this)
    }

    // ------------------------------------- Private functions --------------------------------------

    /**
     * Method responsible for providing proper views according to provided data provider
     */
    private fun configureView(view: View, dataProvider: BlockAppDataProvider) {
        val imageViewIcon = view.findViewById<ImageView>(R.id.view_block_app_icon)
        // The provider's icon is used as a drawable resource id.
        imageViewIcon.setImageResource(dataProvider.icon())

        val textViewTitle = view.findViewById<TextView>(R.id.view_block_app_title)
        textViewTitle.setText(dataProvider.title())

        val textViewDescription = view.findViewById<TextView>(R.id.view_block_app_description)
        textViewDescription.setText(dataProvider.description())

        val button = view.findViewById<Button>(R.id.view_block_app_button)
        // Without a button, the view is set to GONE and no click listener is attached.
        if (dataProvider.hasButton()) {
            button.setText(dataProvider.buttonText())
            button.setOnClickListener {
                onButtonPressed()
            }
        } else {
            button.visibility = View.GONE
        }
    }

    // ------------------------------------- Internal functions --------------------------------------

    open fun onButtonPressed() {
        // Logged under the subclass's simple name, so the log shows which blocker did not override
        // this.
        Log.i(
            this.javaClass.simpleName,
            "Default behaviour of button pressed called. No action performed."
        )
    }

    // ------------------------------------- Interface  ---------------------------------------------

    override fun onBackPressed() = true
}
