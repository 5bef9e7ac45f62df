/*
 * Shows a full-screen, focusable popup centred over the layout given at construction, and lets it
 * be dismissed. The open popup is kept in a single field, so another show call is ignored while it
 * is still showing.
 */
package com.dalrorex.b2bshop.handler.popup

import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow

class PopupWindowHandler(private val mainLayout: View) {
    private var openedPopupWindow: PopupWindow? = null

    fun showPopupWindow(view: View) {
        // Only a popup that is still showing blocks the call. One closed some other way, such as
        // by the back key, is replaced by a new popup.
        if (openedPopupWindow != null && openedPopupWindow != null && openedPopupWindow!!.isShowing) {
            return
        }
        openedPopupWindow = PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true)
        openedPopupWindow!!.animationStyle = android.R.style.Animation_Dialog
        openedPopupWindow!!.showAtLocation(mainLayout, Gravity.CENTER, 0, 0)
    }

    fun dismissOpenedPopupView() {
        if (openedPopupWindow != null) {
            openedPopupWindow!!.dismiss()
            openedPopupWindow = null
        }
    }

}
