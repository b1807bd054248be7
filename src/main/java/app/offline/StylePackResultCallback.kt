/*
 * Hands the finished style pack result to the suspended downloadStylePack call, then clears the
 * manager's record of the running load; a resume on an already cancelled continuation is ignored.
 */
package app.offline

import com.mapbox.bindgen.Expected
import com.mapbox.maps.StylePack
import com.mapbox.maps.StylePackCallback
import com.mapbox.maps.StylePackError
import kotlinx.coroutines.CancellableContinuation

class StylePackResultCallback(private val continuation: CancellableContinuation<Expected<StylePackError, StylePack>>, private val owner: OfflineMapManager) : StylePackCallback {
    override fun run(expected: Expected<StylePackError, StylePack>) {
        continuation.resumeWith(Result.success(expected))
        owner.activeDownload = null
    }
}
