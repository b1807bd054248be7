/*
 * Flags on FileAsset. isOutdated is true only when a localPath is recorded but the file no longer
 * exists on disk.
 */
package galsatia.pgs.com.galsatia.components.services.downloaders

import asset.FileAsset
import java.io.File

val FileAsset.forceDownload: Boolean get() = shouldDownloadFreshFile

val FileAsset.isOutdated: Boolean get() = localPath != null && !File(localPath).exists()
