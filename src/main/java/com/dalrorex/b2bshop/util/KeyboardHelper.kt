/*
 * Hides the soft keyboard for the window of a given view.
 */
package com.dalrorex.b2bshop.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentActivity

object KeyboardHelper {
    fun hideKeyboard(activity: FragmentActivity?, view: View?) {
        // A null activity skips the call entirely, and flag 0 asks for no special hide options.
        val inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE)
        (inputMethodManager as? InputMethodManager)?.hideSoftInputFromWindow(
            view?.windowToken,
            0
        )
    }
}
