package com.dalrorex.b2bshop.model.cart

/**
 * This class can hold metadata for grouping of SKUs inside the cart.
 *
 * @param [groupName] Name for the group.
 */
class GroupMetadata(val groupId: String?, val groupName: String?, val groupNumber: String?)
