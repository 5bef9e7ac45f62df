/*
 * Implements FilePersistenceStore on the app's internal files directory, where each directory name
 * is a subdirectory of context.filesDir holding plain text files. Writing, reading and deleting a
 * file first resolve that subdirectory, creating it if absent, and throw FilePersistenceException
 * with BAD_FILE_NAME for a blank directory or file name. Directory deletion and listing work
 * directly on filesDir and report through return values instead of throwing.
 */
package com.dalrorex.b2bshop.util.persistence

import android.content.Context
import android.util.Log
import com.dalrorex.b2bshop.util.persistence.FilePersistenceExceptionType.BAD_FILE_NAME
import com.dalrorex.b2bshop.util.persistence.FilePersistenceExceptionType.FILE_NOT_FOUND
import java.io.File

class InternalFilePersistenceStore(private val context: Context) : FilePersistenceStore {

    /**
     * writeText replaces any earlier content, and its I/O errors surface as IOException rather
     * than FilePersistenceException.
     */
    override fun persist(fileContent: String, fileName: String, directoryName: String) {
        val directory = getFilesDirectory(directoryName) ?:
        throw FilePersistenceException(BAD_FILE_NAME)

        val file = getFile(directory, fileName)
        file.writeText(fileContent)
        Log.d(javaClass.canonicalName, "String $fileName in directory $directoryName was persisted.")
    }

    /**
     * A missing file gives FILE_NOT_FOUND, and because the directory lookup creates the
     * subdirectory, reading an unknown name still leaves an empty directory behind.
     */
    override fun retrieveString(fileName: String, directoryName: String): String {
        val directory = getFilesDirectory(directoryName) ?:
        throw FilePersistenceException(BAD_FILE_NAME)

        val file = getFile(directory, fileName)
        if(file.exists()) {
            return file.readText()
        } else {
            Log.e(javaClass.canonicalName, "File $fileName in directory $directoryName does not exist.")
            throw FilePersistenceException(FILE_NOT_FOUND)
        }
    }

    override fun deleteFile(fileName: String, directoryName: String) {
        val directory = getFilesDirectory(directoryName) ?:
        throw FilePersistenceException(BAD_FILE_NAME)

        val file = getFile(directory, fileName)
        // The result of delete is ignored, so the call returns normally and logs a deletion even
        // when there was no file.
        file.delete()
        Log.d(javaClass.canonicalName, "File $fileName in directory $directoryName was deleted.")
    }

    override fun deleteDirectory(directoryName: String): Boolean {
        val baseDirectory = context.filesDir
        val directory = File(baseDirectory, directoryName)

        // Returns false for a missing directory and otherwise what deleteRecursively reports,
        // which is false if some content could not be removed.
        return if(directory.exists()) {
            Log.d(javaClass.canonicalName, "Directory $directoryName exists and will " +
                    "be deleted with its content.")
            directory.deleteRecursively()
        } else {
            false
        }
    }

    /**
     * Lists the names of every entry in filesDir, plain files included, and a null from listFiles,
     * when filesDir cannot be read, yields an empty array.
     */
    override fun getDirectories(): Array<String> {
        val baseDirectory = context.filesDir
        val fileList = baseDirectory.listFiles()

        val directories: Array<String> = if(fileList != null) {
            ArrayList<String>(fileList.size).run {
                for (file in fileList) {
                    add(file.name)
                }

                toTypedArray()
            }
        } else {
            emptyArray()
        }

        Log.d(javaClass.canonicalName, "Returning directory list with size ${directories.size}")

        return directories
    }

    /**
     * The File is only a path here, and the disk is touched later by writeText, readText or
     * delete.
     */
    private fun getFile(directory: File, fileName: String): File {
        if (fileName.isBlank()) {
            Log.e(javaClass.canonicalName, "File cannot be created. Filename is blank.")
            throw FilePersistenceException(BAD_FILE_NAME)
        } else {
            try {
                val file = File(directory, fileName)
                Log.d(javaClass.canonicalName, "File $fileName in directory ${directory.name} was created.")
                return file
            } catch (e: NullPointerException) {
                Log.e(javaClass.canonicalName, "File was not found")
                throw FilePersistenceException(FILE_NOT_FOUND)
            }
        }
    }

    /**
     * A blank name gives null, which callers turn into BAD_FILE_NAME. The mkdir result is not
     * checked, so a directory that could not be made only shows up as a later failed read or
     * write.
     */
    private fun getFilesDirectory(directoryName: String): File? {
        return if(directoryName.isBlank()) {
            Log.e(javaClass.canonicalName, "Directory name is empty. Cannot create subdirectory.")
            null
        } else {
            val baseDirectory = context.filesDir
            val subDirectory = File(baseDirectory, directoryName)
            if(!subDirectory.exists()) {
                Log.d(javaClass.canonicalName, "Directory $directoryName does not exist. Creating directory.")
                subDirectory.mkdir()
            }
            subDirectory
        }

    }
}
