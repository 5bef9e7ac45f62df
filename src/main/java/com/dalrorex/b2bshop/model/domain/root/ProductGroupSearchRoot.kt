/*
 * Typed response wrapper whose data holds a list of ProductGroupSearchData results.
 */
package com.dalrorex.b2bshop.model.domain.root

import com.dalrorex.b2bshop.model.domain.data.ProductGroupSearchData

class ProductGroupSearchRoot: DomainRoot<List<ProductGroupSearchData>>()
