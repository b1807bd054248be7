/*
 * Builds the folder layout under the app's internal files directory from the base path given by
 * AppDirectories, so asset, POI and icon locations are derived the same way everywhere. clearCache
 * and clearOfflineMaps delete those folders along with other known files and directories.
 */
package app.storage

import java.io.File

class InternalFileUtils(private val appDirectories: AppDirectories) {
    private fun getBasePath(): String {
        return appDirectories.getFilesPath()
    }

    fun getAssetsDirPath(): String {
        return "${getBasePath()}/assets/"
    }

    /**
     * The id is appended directly after the trailing slash, so id 17 gives <files>/assets/17.
     */
    fun getAssetPath(assetId: Long): String {
        return getAssetsDirPath() + assetId
    }


    fun getPoiIconDirPath(): String {
        return "${getBasePath()}/poi_icon/"
    }

    fun getPoiIconPath(names: Int): String {
        return getPoiIconDirPath() + names + ".png"
    }

    fun getNamedPoiIconPath(iconName: String): String {
        return getPoiIconDirPath() + iconName + ".png"
    }

    fun getPoiDirPath(): String {
        return "${getBasePath()}/poi/"
    }

    fun clearCache() {
        File(getPoiDirPath()).deleteRecursively()
        File(getPoiIconDirPath()).deleteRecursively()
        File(getAssetsDirPath()).deleteRecursively()
        val fileDir = appDirectories.getFilesDir2()
        // Also removes any entry directly in the files directory whose name consists only of
        // digits, such as "123", before the fixed folders and the cache directory.
        fileDir.listFiles { file, fileName -> isNumericName(file, fileName) }?.forEach {
            it.deleteRecursively()
        }
        File("${getBasePath()}/PICKER").deleteRecursively()
        File("${getBasePath()}/share").deleteRecursively()
        appDirectories.getCacheDir2().deleteRecursively()
    }

    fun clearOfflineMaps() {
        File("${getBasePath()}/mbgl-offline.db").delete()
        File("${getBasePath()}//offline_map/").deleteRecursively()
    }

    companion object {
        private fun isNumericName(file: File, fileName: String): Boolean {
            for (element in fileName) {
                if (!element.isDigit()) {
                    return false
                }
            }
            return true
        }
    }

    fun format(fileName: String): String = getAssetsDirPath() + fileName
}
