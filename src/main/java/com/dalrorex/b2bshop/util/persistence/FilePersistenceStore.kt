/*
 * Text-file storage grouped into named directories, where the file methods address one file in a
 * directory and the rest whole directories.
 */
package com.dalrorex.b2bshop.util.persistence

interface FilePersistenceStore {
    fun persist(fileContent: String, fileName: String, directoryName: String)
    fun retrieveString(fileName: String, directoryName: String): String
    fun deleteFile(fileName: String, directoryName: String)
    fun deleteDirectory(directoryName: String): Boolean
    fun getDirectories(): Array<String>
}
