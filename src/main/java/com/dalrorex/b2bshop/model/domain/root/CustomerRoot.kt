/*
 * Typed response wrapper whose data holds a list of CustomerData entries.
 */
package com.dalrorex.b2bshop.model.domain.root

import com.dalrorex.b2bshop.model.domain.data.CustomerData

class CustomerRoot: DomainRoot<List<CustomerData>>()
