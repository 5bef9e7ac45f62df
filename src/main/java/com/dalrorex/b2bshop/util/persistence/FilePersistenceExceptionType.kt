/*
 * Failure reasons for FilePersistenceException, read through its type property.
 */
package com.dalrorex.b2bshop.util.persistence

enum class FilePersistenceExceptionType {
    FILE_NOT_FOUND, BAD_FILE_NAME, SAVE_ERROR, DELETE_ERROR, OTHER
}
