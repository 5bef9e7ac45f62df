/*
 * Ties each navigation state to a resource id, so a selected id can be turned back into a state.
 */
package com.dalrorex.b2bshop.activity.interfaces

import com.dalrorex.b2bshop.R

enum class NavigationState(val itemSelectionId: Int) {

    DASHBOARD(R.id.action_home),
    SCANNER(R.id.action_scan),
    SEARCH(R.id.action_search),
    CART(R.id.action_shopping_cart),
    UNDEFINED(-1);

    companion object {
        fun from(itemSelectionId: Int) : NavigationState {
            // Scans all states in order; any id that matches none, for example 0, gives UNDEFINED.
            return values().firstOrNull { it.itemSelectionId == itemSelectionId } ?: UNDEFINED
        }
    }

}
