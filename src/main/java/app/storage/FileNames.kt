/*
 * Top-level form of FileUtils.sanitizeFileNameWithId that passes both nullable arguments through
 * and returns its result.
 */
package app.storage

fun sanitizeFileNameWithId(url: String?, serviceId: Long?): String? = FileUtils.sanitizeFileNameWithId(url, serviceId)
