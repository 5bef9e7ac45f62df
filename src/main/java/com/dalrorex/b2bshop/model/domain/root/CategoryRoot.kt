/*
 * Typed response wrapper whose data holds a list of CategoryData entries.
 */
package com.dalrorex.b2bshop.model.domain.root

import com.dalrorex.b2bshop.model.domain.data.CategoryData

class CategoryRoot: DomainRoot<List<CategoryData>>()
