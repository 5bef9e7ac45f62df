/*
 * Collects a handwritten signature and a typed printed name, then passes both to the workflow
 * handler to continue the order process. onCreateView inflates the layout and keeps the accept
 * button enabled only while the name has non-whitespace text. It prefills the name from the
 * "signatory" argument. On accept it renders the signing view to a bitmap, encodes it as JPEG, and
 * sends the image, the name and the "customOrderNumber" argument onward. The screen asks for
 * landscape and hides the bottom bar.
 */
package com.dalrorex.b2bshop.fragment

import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.handler.workflow.WorkflowHandlerFactory
import de.teltanix.framework.signature_framework.export.JpegExporter
import de.teltanix.framework.signature_framework.view.SigningView

class SignatureFragment : ContainerContentFragment() {

    private lateinit var acceptButton: FloatingActionButton
    private lateinit var signingView: SigningView
    private lateinit var printedName: EditText
    private lateinit var eraseSignature: ImageView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_signature, container, false)

        acceptButton = view.findViewById(R.id.fragment_signature_accept)

        signingView = view.findViewById(R.id.fragment_signature_signing_view)

        printedName = view.findViewById(R.id.fragment_signature_printed_name)
        printedName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                // This runs after every edit, so the button follows the current name; a name made
                // only of spaces keeps it disabled.
                acceptButton.isEnabled = printedName.text.isNotBlank()
            }
        })

        eraseSignature = view.findViewById(R.id.fragment_signature_erase)
        // Only the drawing is cleared; the printed name stays as typed.
        eraseSignature.setOnClickListener { signingView.clear() }

        arguments?.let {
            // setText also fires the watcher above, so a non-blank signatory enables the button at
            // once.
            it.getString("signatory")?.let { signatory ->
                printedName.setText(signatory)
            }
        }

        // This covers the case with no signatory argument, where the watcher never ran.
        acceptButton.isEnabled = printedName.text.isNotBlank()
        acceptButton.setOnClickListener {
            // With a null context, as after detaching, the tap does nothing.
            context?.let {
                val cachedBitmap = signingView.renderingOfView()
                val imageData = bitmapToByteArray(cachedBitmap)

                // This is null when the argument is absent and is passed on unchanged.
                val customOrderNumber = arguments?.getString("customOrderNumber")
                val printedNameText = printedName.text.toString()

                WorkflowHandlerFactory.createWorkflowHandler().navigateToOrderProcess(
                    it,
                    customOrderNumber,
                    printedNameText,
                    imageData,
                    workflowContext
                )
            }
        }

        setTitle(R.string.fragment_signature_title)

        return view
    }

    private fun bitmapToByteArray(bitmap: Bitmap): ByteArray {
        // jpegQuality is 80; a new exporter is built on each accept.
        val exporter = JpegExporter(jpegQuality)
        return exporter.exportedImage(bitmap)
    }

    /**
     * Landscape gives the signing view its wider side.
     */
    override fun requestedOrientation(): Int {
        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    override fun bottomBarHidden(): Boolean {
        return true
    }

    companion object {
        private const val jpegQuality = 80
    }
}
