/*
 * Base for storages that keep JSON files in per-directory groups of a FilePersistenceStore, with
 * one metadata file per directory holding a compatibility version and a last-modified time.
 * Subclasses write their data files plus saveMetaData. isRestorable compares the stored version
 * with the current constant, and deleteOutdatedFiles uses the stored time to drop whole
 * directories. Read errors from the store or Gson become null after logging, while write errors of
 * data files reach the caller.
 */
package com.dalrorex.b2bshop.util.persistence

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.dalrorex.b2bshop.model.cart.PersistenceMetaData
import com.dalrorex.b2bshop.util.Constants
import java.util.ArrayList
import java.util.Date

abstract class DocumentsDirectoryPersistenceStorage(protected val store: FilePersistenceStore) {

    /**
     * False when the metadata is missing, unreadable or from another compatibility version, so
     * callers can skip restoring data in a differing format.
     */
    fun isRestorable(directoryName: String): Boolean {
        val metaData = restoreMetaData(directoryName)
        return metaData != null && metaData.compatibilityVersion == Constants.PERSISTENCE_META_DATA_COMPATIBILITY_VERSION
    }

    fun deleteMetaData(directoryName: String) {
        store.deleteFile(metadataFileName, directoryName)
    }

    fun deleteUserDirectory(directoryName: String) {
        store.deleteDirectory(directoryName)
    }

    /**
     * timeToLive is in seconds and is multiplied by 1000 for the millisecond age, so 3600 removes
     * directories whose metadata is over an hour old. Directories without readable metadata are
     * kept, and only names whose deletion succeeded are returned.
     */
    fun deleteOutdatedFiles(timeToLive: Long): Array<String> {
        val alteredFiles = ArrayList<String>()

        for (directoryName in store.getDirectories()) {
            val metaData = restoreMetaData(directoryName)
            metaData?.run {
                val lastModified = lastModified.time
                val dateNow = Date().time
                val lifeTime = dateNow - lastModified

                if (lifeTime > timeToLive * 1000) {
                    Log.i(this@DocumentsDirectoryPersistenceStorage.javaClass.simpleName, "Shopping cart for $directoryName will be deleted.")
                    val success = store.deleteDirectory(directoryName)
                    if (success) {
                        alteredFiles += directoryName
                    }
                }
            }
        }

        return alteredFiles.toTypedArray()
    }

    /**
     * Store failures are not caught here and propagate to the caller.
     */
    protected fun <T : Any> save(objectToSave: T, fileName: String, directoryName: String) {
        val gson = Gson()
        val json = gson.toJson(objectToSave)
        store.persist(json, fileName, directoryName)
    }

    /**
     * The reified T lets a subclass restore any type without passing its class, and failures are
     * logged and give null.
     */
    protected inline fun <reified T: Any> restore(fileName: String, directoryName: String) : T? {
        return try {
            val json = store.retrieveString(fileName, directoryName)
            val gson = Gson()
            gson.fromJson(json, T::class.java)
        } catch (e: FilePersistenceException) {
            Log.e(javaClass.simpleName,"Restoring file not possible: ${e.type} - ${e.localizedMessage}")
            null
        } catch (e: JsonSyntaxException) {
            Log.e(javaClass.simpleName, "File could not be parsed: ${e.localizedMessage}")
            null
        }
    }

    /**
     * A failed write is only logged, so the caller's data save still proceeds.
     */
    protected fun saveMetaData(directoryName: String) {
        val metaData = PersistenceMetaData(compatibilityVersion = Constants.PERSISTENCE_META_DATA_COMPATIBILITY_VERSION)
        val gson = Gson()
        val json = gson.toJson(metaData)
        try {
            store.persist(json, metadataFileName, directoryName)
        } catch (e: FilePersistenceException) {
            Log.e(javaClass.simpleName,"Saving metadata not possible: ${e.type} - ${e.localizedMessage}")
        }
    }

    protected fun restoreMetaData(directoryName: String): PersistenceMetaData? {
        return try {
            val json = store.retrieveString(metadataFileName, directoryName)
            val gson = Gson()
            gson.fromJson(json, PersistenceMetaData::class.java)
        } catch (e: FilePersistenceException) {
            Log.e(javaClass.simpleName,"Restoring metadata not possible: ${e.type} - ${e.localizedMessage}")
            null
        } catch (e: JsonSyntaxException) {
            Log.e(javaClass.simpleName, "Metadata could not be parsed: ${e.localizedMessage}")
            null
        }
    }

    companion object {
        /**
         * This name is shared by every subclass directory, so subclass file names must differ from
         * it.
         */
        protected const val metadataFileName = "metadata"
    }
}
