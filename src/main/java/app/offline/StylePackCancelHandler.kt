/*
 * Stops the running style pack load when its download coroutine is cancelled.
 */
package app.offline

class StylePackCancelHandler(private val owner: OfflineMapManager) : (Throwable?) -> Unit {
    override fun invoke(p1: Throwable?) {
        owner.activeDownload?.cancel()
        owner.activeDownload = null
    }
}
