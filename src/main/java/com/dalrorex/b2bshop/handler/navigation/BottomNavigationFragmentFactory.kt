/*
 * Maps a NavigationState to a new instance of the fragment shown for that bottom navigation entry.
 * The when is used as a value and has no else branch, so it must name every state, and any added
 * state needs a branch here.
 */
package com.dalrorex.b2bshop.handler.navigation

import androidx.fragment.app.Fragment
import com.dalrorex.b2bshop.activity.interfaces.NavigationState
import com.dalrorex.b2bshop.fragment.DashboardFragment
import com.dalrorex.b2bshop.fragment.ProductSearchFragment
import com.dalrorex.b2bshop.fragment.ScannerFragment
import com.dalrorex.b2bshop.fragment.ShoppingCartFragment

/**
 * Creates new instances of fragments for menu entries within bottom navigation
 */
object BottomNavigationFragmentFactory {

    fun createFragmentFor(navigationState: NavigationState): Fragment? {
        return when(navigationState) {
            NavigationState.DASHBOARD -> DashboardFragment()
            NavigationState.SEARCH -> ProductSearchFragment()
            NavigationState.CART -> ShoppingCartFragment()
            NavigationState.SCANNER -> ScannerFragment()
            // UNDEFINED has no screen, so callers of createFragmentFor must handle a null
            // fragment.
            NavigationState.UNDEFINED -> null
        }
    }
}
