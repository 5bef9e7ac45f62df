/*
 * Typed response wrapper whose data holds a list of DocumentsData entries.
 */
package com.dalrorex.b2bshop.model.domain.root

import com.dalrorex.b2bshop.model.domain.data.DocumentsData

class DocumentsRoot: DomainRoot<List<DocumentsData>>()
