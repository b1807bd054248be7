/*
 * Style pack progress callback that ignores every update; only the final load result is used.
 */
package app.offline

import com.mapbox.maps.StylePackLoadProgress
import com.mapbox.maps.StylePackLoadProgressCallback

object NoOpStylePackProgressListener : StylePackLoadProgressCallback {
    override fun run(progress: StylePackLoadProgress) {
        // Do Nothing
    }
}
