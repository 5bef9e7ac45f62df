/*
 * Saves, deletes and restores a DiscountHandlerImpl as JSON in the file "discountHandler" inside a
 * caller-named directory, using the base class's store. Saving writes the metadata first, which
 * isRestorable later checks. Restoring logs and returns null when the store throws
 * FilePersistenceException or the JSON is malformed.
 */
package com.dalrorex.b2bshop.util.persistence

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.dalrorex.b2bshop.handler.discount.DiscountHandlerImpl

class DiscountHandlerPersistenceStorage(
        store: FilePersistenceStore
) : DocumentsDirectoryPersistenceStorage(store) {

    fun save(discountHandler: DiscountHandlerImpl, directoryName: String) {
        // A metadata failure is only logged, but a failure writing the handler file propagates to
        // the caller.
        saveMetaData(directoryName)
        save(discountHandler, discountHandlerFileName, directoryName)
    }

    fun deleteDiscountHandler(directoryName: String){
        // The metadata file stays, so isRestorable can still report true after this.
        store.deleteFile(discountHandlerFileName, directoryName)
    }

    fun restoreDiscountHandler(directoryName: String): DiscountHandlerImpl? {
        var discountHandler: DiscountHandlerImpl? = null
        try {
            val json = store.retrieveString(discountHandlerFileName, directoryName)
            val gson = Gson()
            discountHandler = gson.fromJson(json, DiscountHandlerImpl::class.java)
        } catch (e: FilePersistenceException) {
            Log.e(javaClass.simpleName,"Restoring file not possible: ${e.type} - ${e.localizedMessage}")
        } catch (e: JsonSyntaxException) {
            Log.e(javaClass.simpleName, "File could not be parsed: ${e.localizedMessage}")
        }

        return discountHandler
    }

    companion object {
        private const val discountHandlerFileName = "discountHandler"
    }
}
