package com.dalrorex.b2bshop.model

/**
 * This [Pagination] class is used to describe the characteristics of the currently displayed search results or search criteria.
 */
class Pagination {
    companion object {
        /**
         * Marks currentPage and maxPage as unset until results supply real values.
         */
        const val invalidPageNumber = -1
    }

    var numFound = 0

    var currentPage = invalidPageNumber

    var maxPage = invalidPageNumber

    var currentItemsPerPage = 0
}
