/*
 * Shows a simple subpage made of a title, an HTML body and one button, all read from a
 * SubpageViewModel stored in the fragment arguments. newInstance writes the model and an optional
 * deep link under the keys that setupUI reads back. A button tap hands the deep link string to the
 * host context when that context is a DeepLinkManager. If the model argument is missing or has
 * another type, no view is filled and no click handler is set.
 */
package com.dalrorex.b2bshop.fragment

import android.os.Bundle
import android.text.Html
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.handler.deeplink.DeepLinkManager

class SubpageFragment : ContainerContentFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_subpage, container, false)

        setupUI(view)

        return view
    }

    private fun setupUI(view: View) {
        (arguments?.get("subpageViewModel") as? SubpageViewModel)?.let { subpageViewModel ->
            val title: TextView = view.findViewById(R.id.subpage_title)
            val text: TextView = view.findViewById(R.id.subpage_text)
            val button: Button = view.findViewById(R.id.subpage_button)

            title.text = subpageViewModel.title
            // In compact mode, block elements are separated by single line breaks rather than
            // blank lines.
            text.text = Html.fromHtml(subpageViewModel.text, Html.FROM_HTML_MODE_COMPACT)
            // This lets long HTML scroll inside the TextView itself.
            text.movementMethod = ScrollingMovementMethod()
            button.text = subpageViewModel.buttonText
            button.setOnClickListener {
                // A null deep link, allowed by newInstance, leaves the button without effect.
                arguments?.getString("deepLink")?.let { deeplink ->
                    handleDeepLink(deeplink)
                }
            }
        }
    }

    private fun handleDeepLink(deeplink: String) {
        (this.context as? DeepLinkManager)?.manageDeepLink(deeplink)
    }

    companion object {
        fun newInstance(viewModel: SubpageViewModel, deeplink: String?): SubpageFragment {
            val bundle: Bundle = Bundle()
            // These keys must match the strings read in setupUI.
            bundle.putParcelable("subpageViewModel", viewModel)
            bundle.putString("deepLink", deeplink)

            val fragment = SubpageFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
