/*
 * Captures the context's files directory, its path and the cache directory at construction and
 * returns those same values on each call.
 */
package app.storage

import android.content.Context
import java.io.File

class AppDirectories(context: Context) {
    private val filesDir = context.filesDir
    private val cacheDir = context.cacheDir
    private val filesPath = context.filesDir.path

    fun getFilesDir2(): File {
        return filesDir
    }

    fun getCacheDir2(): File {
        return cacheDir
    }

    fun getFilesPath(): String {
        return filesPath
    }

}
