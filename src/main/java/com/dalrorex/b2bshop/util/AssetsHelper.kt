/*
 * Loads a whole asset file into memory as a byte array.
 */
package com.dalrorex.b2bshop.util

import android.content.Context
import android.util.Log
import java.io.IOException

object AssetsHelper {

    @Throws(IOException::class)
    fun readByteArrayFromAssets(context: Context, fileName: String): ByteArray? {
        val am = context.assets
        // A failure when opening the asset happens outside the try block, so it reaches the caller
        // as the declared IOException.
        val inputStream = am?.open(fileName) ?: return null
        return try {
            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)
            inputStream.close()
            buffer
        } catch (e: IOException) {
            Log.e(
                javaClass.name,
                "Asset could not be opened due to IOException: " + e.localizedMessage
            )
            // Errors while reading are logged and turned into null.
            null
        }
    }
}
