/*
 * Unchecked exception whose type says why a store operation failed.
 */
package com.dalrorex.b2bshop.util.persistence

class FilePersistenceException(val type: FilePersistenceExceptionType) : RuntimeException()
