/*
 * Declares the calls a hosting screen must provide to its fragments: bottom bar visibility,
 * titles, navigation, fragment pushing, popups and settings refresh.
 */
package com.dalrorex.b2bshop.activity.interfaces

import android.view.View

import androidx.fragment.app.Fragment

interface ContainerInterface {
    fun hideBottomBar()
    fun showBottomBar()
    fun setTitle(title: String)
    /**
     * Takes a resource id where the other overload takes literal text.
     */
    fun setTitle(title: Int)
    fun shouldNavigate(state: NavigationState)
    fun pushFragment(fragment: Fragment, addToBackStack: Boolean)
    fun showPopupView(view: View)
    fun dismissPopupView(view: View)
    fun updateSettings()
}
