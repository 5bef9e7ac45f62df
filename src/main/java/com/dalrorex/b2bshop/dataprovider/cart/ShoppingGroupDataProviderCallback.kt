/*
 * Receives cart edits from a group provider, each naming the group, the product abstract and the
 * affected concrete product ids.
 */
package com.dalrorex.b2bshop.dataprovider.cart

interface ShoppingGroupDataProviderCallback {
    fun onAmountChanged(groupId: String, abstractId: String, concreteId: String, newValue: Int)

    fun onProductChanged(groupId: String, abstractId: String, fromProductId: String, toProductId: String)

    fun onProductRemoved(groupId: String, abstractId: String, concreteId: String)
}
